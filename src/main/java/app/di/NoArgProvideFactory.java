/*
 * Wraps ApplicationModule.providePersonalityMapper as a Provider: get() calls the module every
 * time, with no caching, and throws NullPointerException if it returns null.
 */
package app.di;

import app.dmx.mapping.PersonalityMapper;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NoArgProvideFactory implements Provider {

    private final ApplicationModule module;

    public NoArgProvideFactory(ApplicationModule module) {
        this.module = module;
    }

    public static NoArgProvideFactory create(ApplicationModule module) {
        return new NoArgProvideFactory(module);
    }

    /**
     * Static, so a caller holding the module can get a checked mapper without creating a factory.
     */
    public static PersonalityMapper provideRepository(ApplicationModule module) {
        PersonalityMapper personalityMapper = module.providePersonalityMapper();
        Preconditions.checkNotNull(personalityMapper, "Cannot return null from a non-@Nullable @Provides method");
        return personalityMapper;
    }

    @Override
    public PersonalityMapper get() {
        return provideRepository(module);
    }

}
