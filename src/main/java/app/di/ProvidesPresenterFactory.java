/*
 * Supplies ColorSwatchBinder from ApplicationModule.provideUiColorUtil, passing a ColorConverter
 * fetched on each get(); no result is kept.
 */
package app.di;

import app.fixture.util.ColorConverter;
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesPresenterFactory implements Provider<ColorSwatchBinder> {
    private final ApplicationModule module;

    private final Provider<ColorConverter> sourceProvider;

    public ProvidesPresenterFactory(
            ApplicationModule module,
            Provider<ColorConverter> colorConverterProvider
    ) {
        this.module = module;
        // The constructor parameter is named colorConverterProvider but is stored in
        // sourceProvider, which get() reads.
        sourceProvider = colorConverterProvider;
    }

    @Override
    public ColorSwatchBinder get() {
        return proxyProvide(module, sourceProvider.get());
    }

    public static ProvidesPresenterFactory create(
            ApplicationModule module,
            Provider<ColorConverter> sourceProvider
    ) {
        return new ProvidesPresenterFactory(module, sourceProvider);
    }

    public static ColorSwatchBinder proxyProvide(
            ApplicationModule instance,
            ColorConverter source
    ) {
        // A null from provideUiColorUtil becomes a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                instance.provideUiColorUtil(source),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
