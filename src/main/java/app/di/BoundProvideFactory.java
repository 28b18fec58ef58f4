/*
 * Adapts ApplicationModule.provideColorUtilUseCase to the Provider interface: each get() takes a
 * ColorConverter from the wrapped provider and hands it to the module. Whether converters or
 * factories are shared depends only on those two sources.
 */
package app.di;

import app.colormode.ColorModeFactory;
import app.fixture.util.ColorConverter;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BoundProvideFactory implements Provider {

    private final ApplicationModule module;
    private final Provider<ColorConverter> provider;

    public BoundProvideFactory(ApplicationModule module, Provider<ColorConverter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static BoundProvideFactory create(ApplicationModule module, Provider<ColorConverter> provider) {
        return new BoundProvideFactory(module, provider);
    }

    public static ColorModeFactory provideService(ApplicationModule module, ColorConverter colorConverter) {
        ColorModeFactory colorModeFactory = module.provideColorUtilUseCase(colorConverter);
        // Throws NullPointerException with this message if the module returns null, so a null
        // never reaches an injection target.
        Preconditions.checkNotNull(colorModeFactory, "Cannot return null from a non-@Nullable @Provides method");
        return colorModeFactory;
    }

    @Override
    public ColorModeFactory get() {
        return provideService(module, provider.get());
    }

}
