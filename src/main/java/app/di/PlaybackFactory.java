/*
 * Combines three dependencies into a DeleteColorInformationUseCase. Each get() resolves a
 * FixtureStore, a GroupStore and a DeleteColorModeUseCase from their providers and hands them, in
 * that order, to the static providePlayback, which calls provideColorInformationDeletionUseCase.
 * Nothing is cached, so each get() yields whatever the module returns for freshly resolved inputs.
 */
package app.di;

import app.store.FixtureStore;
import app.store.GroupStore;
import app.usecase.config.DeleteColorModeUseCase;
import app.usecases.colorinformation.DeleteColorInformationUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DeleteColorInformationUseCase from ApplicationModule, built from a FixtureStore, a GroupStore
 * and a DeleteColorModeUseCase.
 */
public final class PlaybackFactory implements Provider {
    private final ApplicationModule module;

    /**
     * sourceProvider, sinkProvider and loggerProvider map, in that order, to the FixtureStore,
     * GroupStore and DeleteColorModeUseCase parameters of the module method.
     */
    private final Provider<FixtureStore> sourceProvider;

    private final Provider<GroupStore> sinkProvider;

    private final Provider<DeleteColorModeUseCase> loggerProvider;

    public PlaybackFactory(
            ApplicationModule module,
            Provider<FixtureStore> sourceProvider,
            Provider<GroupStore> sinkProvider,
            Provider<DeleteColorModeUseCase> loggerProvider
    ) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.sinkProvider = sinkProvider;
        this.loggerProvider = loggerProvider;
    }

    public static PlaybackFactory create(
            ApplicationModule module,
            Provider<FixtureStore> sourceProvider,
            Provider<GroupStore> sinkProvider,
            Provider<DeleteColorModeUseCase> loggerProvider
    ) {
        return new PlaybackFactory(module, sourceProvider, sinkProvider, loggerProvider);
    }

    /**
     * Static and takes already resolved inputs, so it can be called without a factory instance.
     */
    public static DeleteColorInformationUseCase providePlayback(
            ApplicationModule instance,
            FixtureStore source,
            GroupStore sink,
            DeleteColorModeUseCase logger
    ) {
        // A null from provideColorInformationDeletionUseCase throws NullPointerException instead of
        // being returned.
        return Preconditions.checkNotNull(instance.provideColorInformationDeletionUseCase(source, sink, logger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeleteColorInformationUseCase get() {
        return providePlayback(
                module,
                sourceProvider.get(),
                sinkProvider.get(),
                loggerProvider.get()
        );
    }
}
