/*
 * Supplies a PlotContentFetcher from ApplicationModule.provideGetPlotContentUseCase, which takes a
 * single PlotContentReader. get() reads the reader from the stored provider each time and
 * delegates to the static provideGetPlotContentUseCase, which also serves callers that already
 * hold a reader.
 */
package app.di;

import app.domain.plot.PlotContentFetcher;
import app.domain.plot.PlotContentReader;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParserFactory implements Provider {

  private final ApplicationModule module;

  private final Provider<PlotContentReader> plotContentReaderProvider;

  public ParserFactory(ApplicationModule module,
      Provider<PlotContentReader> plotContentReaderProvider) {
    this.module = module;
    this.plotContentReaderProvider = plotContentReaderProvider;
  }

  public static ParserFactory create(ApplicationModule module,
      Provider<PlotContentReader> plotContentReaderProvider) {
    return new ParserFactory(module, plotContentReaderProvider);
  }

  public static PlotContentFetcher provideGetPlotContentUseCase(ApplicationModule module,
      PlotContentReader plotContentReader) {
    PlotContentFetcher result = module.provideGetPlotContentUseCase(plotContentReader);
    // A null fetcher from the module becomes a NullPointerException here rather than reaching the
    // caller.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public PlotContentFetcher get() {
    return provideGetPlotContentUseCase(module, plotContentReaderProvider.get());
  }
}
