/*
 * Supplies a CollisionResolutionFinder that ApplicationModule assembles from a CollisionDetector,
 * a FixtureModelComparator and a FixtureAddressFinder. An instance keeps the module and three
 * providers. get() resolves all three and passes them, in that order, to the static
 * provideExtractor, which calls the module and throws if the module returns null.
 */
package app.di;

import app.fixture.usecase.FixtureModelComparator;
import app.domain.cyretia.FixtureAddressFinder;
import app.lightcontrol.collision.CollisionDetector;
import app.lightcontrol.collision.CollisionResolutionFinder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExtractorFactory implements Provider<CollisionResolutionFinder> {
    private final ApplicationModule applicationModule;
    private final Provider<CollisionDetector> collisionDetector;
    private final Provider<FixtureModelComparator> fixtureModelComparator;
    private final Provider<FixtureAddressFinder> fixtureAddressFinder;

    public ExtractorFactory(ApplicationModule applicationModule, Provider<CollisionDetector> collisionDetector, Provider<FixtureModelComparator> fixtureModelComparator, Provider<FixtureAddressFinder> fixtureAddressFinder) {
        this.applicationModule = applicationModule;
        this.collisionDetector = collisionDetector;
        this.fixtureModelComparator = fixtureModelComparator;
        this.fixtureAddressFinder = fixtureAddressFinder;
    }

    /**
     * Only wraps the constructor; it performs no null checks on its arguments.
     */
    public static ExtractorFactory create(ApplicationModule applicationModule, Provider<CollisionDetector> collisionDetector, Provider<FixtureModelComparator> fixtureModelComparator, Provider<FixtureAddressFinder> fixtureAddressFinder) {
        return new ExtractorFactory(applicationModule, collisionDetector, fixtureModelComparator, fixtureAddressFinder);
    }

    /**
     * Usable without an instance when the caller already holds the three dependencies; the
     * module's result is returned unchanged unless it is null, which raises NullPointerException
     * with the quoted message.
     */
    public static CollisionResolutionFinder provideExtractor(ApplicationModule applicationModule, CollisionDetector collisionDetector, FixtureModelComparator fixtureModelComparator, FixtureAddressFinder fixtureAddressFinder) {
        return Preconditions.checkNotNull(applicationModule.provideCollisionResolutionFinder(collisionDetector, fixtureModelComparator, fixtureAddressFinder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CollisionResolutionFinder get() {
        // Each call resolves all three providers again and asks the module for a new finder; if
        // one provider throws, the later ones are not resolved.
        return provideExtractor(this.applicationModule, this.collisionDetector.get(), this.fixtureModelComparator.get(), this.fixtureAddressFinder.get());
    }
}
