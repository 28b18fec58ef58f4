/*
 * Builds the dependency graph for the scene-setup screen and fills a SceneSetupFragment from it.
 * The Builder collects three modules and an AppComponent2 and refuses to build until all four are
 * set. It hands them to the constructor, which runs initialize once. initialize wraps
 * AppComponent2 getters in small Provider classes and wires them into three Dagger DoubleCheck
 * providers: the collision detection presenter feeds the AddColorControllablesToGroupPresenter,
 * which in turn feeds the SceneSetupPresenter. inject hands that cached presenter and a
 * ColorConverter to SearchMembersInjector. A null from AppComponent2 only surfaces when a provider
 * is asked for that value, not when build() runs.
 */
package app.di;

import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.domain.cyretia.GetCommonCyreTiaUseCase;
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase;
import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.GetCyreTiaForGroupUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.domain.group.AddColorControllablesToGroupUseCase;
import app.domain.group.ColorModeChangeUseCase;
import app.domain.group.GetColorControllablesCanBeGroupedUseCase;
import app.domain.group.CreateGroupUseCase;
import app.domain.group.DeleteGroupUseCase;
import app.domain.group.GetGroupUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.group.RemoveFixturesFromGroupUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.FixturesDeactivator;
import app.fixture.usecase.SceneSelectedFixtureProvider;
import app.fixture.usecase.StopAllFixturesBlinkingUseCase;
import app.fixture.util.ColorConverter;
import app.inject.search.SceneSetupFragment;
import app.inject.search.SearchMembersInjector;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter;
import app.profile.usecase.GetProfileUseCase;
import app.scenesetup.SceneSetupPresenter;
import app.section.Navigator;
import app.usecase.config.GetColorModeChangesUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import collisiondetection.presentation.CollisionDetectionPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Instances come only from Builder.build(), because the constructor is private. Each instance owns
 * its own set of DoubleCheck caches, so two PageComponents produce two separate
 * SceneSetupPresenters.
 */
public final class PageComponent implements PageComponentApi {
	/**
	 * After construction this is read only by injectViewer, which takes the ColorConverter
	 * straight from it. The nested providers each keep their own reference to the same
	 * AppComponent2.
	 */
	private final AppComponent2 component;

	/**
	 * Cached per component by DoubleCheck. It is built from the collision presenter and the group
	 * and color use-case providers, and is then passed on to the scene-setup presenter factory.
	 */
	private Provider<AddColorControllablesToGroupPresenter> presenterProvider;

	/**
	 * The type argument, not the field name, tells what get() yields; this one returns an
	 * AddSceneListener. Fields not wrapped in DoubleCheck ask AppComponent2 again on every get().
	 */
	private Provider<AddSceneListener> pageStoreProvider;

	private Provider<GetColorControllablesForSceneUseCase> themeProvider;

	private Provider<BlinkUseCase> bookProvider;

	private Provider<GetFixturesForColorControllablesUseCase> fileProvider;

	private Provider<GetAppSettingUseCase> imageProvider;

	private Provider<CreateGroupUseCase> textProvider;

	private Provider<DeleteGroupUseCase> searchProvider;

	private Provider<UpdateColorControllableUseCase> favoritesProvider;

	private Provider<GetGroupUseCase> tocProvider;

	private Provider<UpdateSceneUseCase> prefsStoreProvider;

	private Provider<GetColorControllablesCanBeGroupedUseCase> cacheProvider;

	private Provider<UpdateAppSettingUseCase> indexProvider;

	private Provider<GetCommonCyreTiaUseCase> fontProvider;

	private Provider<GetGroupsForSceneUseCase> clockProvider;

	private Provider<SceneSelectedFixtureProvider> scrollProvider;

	private Provider<StopAllFixturesBlinkingUseCase> zoomProvider;

	private Provider<RemoveSceneListener> gestureProvider;

	private Provider<FixturesDeactivator> dictProvider;

	private Provider<RemoveFixturesFromGroupUseCase> annotationProvider;

	private Provider<GetProfileUseCase> pagerProvider;

	private Provider<ColorConverter> sessionProvider;

	private Provider<WaitForCurrentSceneUseCase> authProvider;

	private Provider<AddColorControllablesToGroupUseCase> bookmarkProvider;

	private Provider<GetCyreTiaForGroupUseCase> rendererProvider;

	private Provider<ControlColorControllablesUseCase> readerProvider;

	private Provider<GetFixtureSettingDisplayNameUseCase> marksProvider;

	private Provider<UpdateColorControllableSettingsUseCase> libraryProvider;

	private Provider<GetColorInformationForColorControllableUseCase> downloadTaskProvider;

	private Provider<ColorModeChangeUseCase> syncStateProvider;

	private Provider<UpdateColorInformationUseCase> cacheKeyProvider;

	private Provider<SceneCollisionProvider> notesProvider;

	private Provider<CollisionResultProvider> highlightsProvider;

	private Provider<CollisionApplier> colorsProvider;

	/**
	 * Wrapped in DoubleCheck, so the CollisionDetectionPresenter is created at most once per
	 * PageComponent and is shared by everything holding this provider.
	 */
	private Provider<CollisionDetectionPresenter> pageCacheProvider;

	private Provider<GetColorModeChangesUseCase> loaderProvider;

	private Provider<Navigator> navigatorProvider;

	private Provider<GetFixtureSettingOrNullUseCase> viewerProvider;

	/**
	 * Supplies the SceneSetupPresenter that injectViewer gives the fragment. It is cached, so
	 * repeated inject calls on one component share one presenter.
	 */
	private Provider<SceneSetupPresenter> activityProvider;

	/**
	 * The component reference is stored before initialize runs. The three modules are never kept
	 * as fields, so they matter only during wiring.
	 */
	private PageComponent(AppModule2 appModuleParam, GroupColorModule groupColorModuleParam,
			CollisionDetectionModule collisionDetectionModuleParam, AppComponent2 appComponentParam) {
		this.component = appComponentParam;
		initialize(appModuleParam, groupColorModuleParam, collisionDetectionModuleParam, appComponentParam);
	}

	/**
	 * This is the only way to get a Builder, since the Builder constructor is private.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Assignment order matters here, because each factory call receives the field values current
	 * at that moment. pageCacheProvider must be set before UseCaseModule.create, and
	 * presenterProvider before SceneSetupPresenterFactory.create. Moving an assignment below its
	 * consumer would pass null. The nested wrappers only store the component when constructed, so
	 * no AppComponent2 getter runs during this method.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final AppModule2 appModuleParam, final GroupColorModule groupColorModuleParam,
			final CollisionDetectionModule collisionDetectionModuleParam, final AppComponent2 appComponentParam) {
		// These are plain wrappers: each get() calls one AppComponent2 getter and throws
		// NullPointerException with the shown message if it returns null.
		this.pageStoreProvider = new DatabaseProvider(appComponentParam);
		this.themeProvider = new StorageProvider(appComponentParam);
		this.bookProvider = new RepositoryProvider(appComponentParam);
		// fileProvider is shared: both UseCaseModule.create and SceneSetupPresenterFactory.create
		// receive this same provider.
		this.fileProvider = new HttpProvider(appComponentParam);
		this.imageProvider = new ResourceProvider(appComponentParam);
		this.textProvider = new TextureProvider(appComponentParam);
		this.searchProvider = new DictionaryProvider(appComponentParam);
		this.favoritesProvider = new FontProvider(appComponentParam);
		this.tocProvider = new TokenProvider(appComponentParam);
		this.prefsStoreProvider = new UserPrefsProvider(appComponentParam);
		this.cacheProvider = new ConnectivityProvider(appComponentParam);
		this.indexProvider = new ImageCacheProvider(appComponentParam);
		this.fontProvider = new ChapterProvider(appComponentParam);
		this.clockProvider = new ContentProvider(appComponentParam);
		this.scrollProvider = new SyncProvider(appComponentParam);
		this.zoomProvider = new ReaderSettingsProvider(appComponentParam);
		this.gestureProvider = new ExporterProvider(appComponentParam);
		this.dictProvider = new LoggerProvider(appComponentParam);
		this.annotationProvider = new LayoutProvider(appComponentParam);
		this.pagerProvider = new AnalyticsProvider(appComponentParam);
		this.sessionProvider = new NavigationProvider(appComponentParam);
		// authProvider is also handed to both presenter factories below.
		this.authProvider = new ProfileProvider(appComponentParam);
		this.bookmarkProvider = new PrefsProvider(appComponentParam);
		this.rendererProvider = new ReaderProvider(appComponentParam);
		this.readerProvider = new BookmarkProvider(appComponentParam);
		this.marksProvider = new SearchIndexProvider(appComponentParam);
		this.libraryProvider = new HistoryProvider(appComponentParam);
		this.downloadTaskProvider = new DownloadProvider(appComponentParam);
		this.syncStateProvider = new SessionProvider(appComponentParam);
		this.cacheKeyProvider = new NetworkClientProvider(appComponentParam);
		this.notesProvider = new AccountProvider(appComponentParam);
		this.highlightsProvider = new SettingsProvider(appComponentParam);
		this.colorsProvider = new ThemeProvider(appComponentParam);
		// Builds the collision detection presenter from the module plus the scene-collision,
		// result and applier providers. DoubleCheck memoizes it, so every later get() returns the
		// first object created.
		this.pageCacheProvider = DoubleCheck.provider(CollisionDetectionPresenterFactory.create(
				collisionDetectionModuleParam, notesProvider, highlightsProvider, colorsProvider));
		this.loaderProvider = new ImageLoaderProvider(appComponentParam);
		this.viewerProvider = new CacheStoreProvider(appComponentParam);
		// Receives pageCacheProvider, so the collision presenter it uses is the cached one. The
		// first argument is the GroupColorModule from the Builder, and the result is cached per
		// component as well.
		this.presenterProvider = DoubleCheck.provider(UseCaseModule.create(groupColorModuleParam, this.authProvider,
				this.bookmarkProvider, this.rendererProvider, this.readerProvider, this.marksProvider,
				this.libraryProvider, this.downloadTaskProvider, this.syncStateProvider, this.cacheKeyProvider,
				this.pageCacheProvider, this.loaderProvider, this.fileProvider, this.viewerProvider));
		// Assigned after presenterProvider but still before its only consumer, the call below.
		this.navigatorProvider = new RoutePageProvider(appComponentParam);
		// Final step: the scene-setup presenter is fed the AppModule2, the plain wrappers, the
		// cached group presenter provider and navigatorProvider. It gets its ColorConverter
		// through sessionProvider, while injectViewer fetches one directly from the component.
		this.activityProvider = DoubleCheck.provider(
				SceneSetupPresenterFactory.create(appModuleParam, this.pageStoreProvider, this.themeProvider,
						this.bookProvider, this.fileProvider, this.imageProvider, this.textProvider, this.searchProvider,
						this.favoritesProvider, this.tocProvider, this.prefsStoreProvider, this.cacheProvider,
						this.indexProvider, this.fontProvider, this.clockProvider, this.scrollProvider,
						this.zoomProvider, this.gestureProvider, this.dictProvider, this.annotationProvider,
						this.pagerProvider, this.sessionProvider, this.presenterProvider, this.authProvider,
						this.navigatorProvider));
	}

	/**
	 * Entry point declared by PageComponentApi. The fragment returned by injectViewer is
	 * discarded, because the fields are set on the passed instance itself.
	 */
	@Override
	public void inject( SceneSetupFragment viewerFragment) {
		injectViewer(viewerFragment);
	}

	/**
	 * The secondary injection runs first and calls activityProvider.get(), which on the first call
	 * drives the DoubleCheck chain to build the presenters. If the component then returns a null
	 * ColorConverter, the NullPointerException is thrown after the secondary injection has already
	 * been applied.
	 */
	private SceneSetupFragment injectViewer(SceneSetupFragment instance) {
		SearchMembersInjector.injectSecondary(instance, activityProvider.get());
		SearchMembersInjector.injectPrimary(instance, Preconditions.checkNotNull(component.getColorConverter(),
				"Cannot return null from a non-@Nullable component method"));
		return instance;
	}

	/**
	 * Collects the four inputs. Setters may be called in any order and more than once; each call
	 * overwrites the earlier value, so the last one wins.
	 */
	public static final class Builder {
		private AppModule2 appModule;

		private GroupColorModule groupColorModule;

		private CollisionDetectionModule collisionDetectionModule;

		private AppComponent2 appComponent;

		private Builder() {
		}

		/**
		 * Stores the CollisionDetectionModule used to build the collision presenter. A null
		 * argument throws NullPointerException here rather than at build().
		 */
		public Builder setFeatureModule(CollisionDetectionModule featureModuleParam) {
			this.collisionDetectionModule = Preconditions.checkNotNull(featureModuleParam);
			return this;
		}

		/**
		 * Takes the AppModule2, which is handed to the scene-setup presenter factory. Null is
		 * rejected immediately.
		 */
		public Builder setAppModule(AppModule2 appModuleParam) {
			this.appModule = Preconditions.checkNotNull(appModuleParam);
			return this;
		}

		/**
		 * Stores the GroupColorModule that initialize passes to UseCaseModule.create. A null
		 * argument is rejected immediately.
		 */
		public Builder moduleDatabase(GroupColorModule groupColorModuleParam) {
			this.groupColorModule = Preconditions.checkNotNull(groupColorModuleParam);
			return this;
		}

		/**
		 * Stores the AppComponent2 behind every plain provider and behind injectViewer. A null
		 * argument is rejected immediately.
		 */
		public Builder componentModule(AppComponent2 appComponentParam) {
			this.appComponent = Preconditions.checkNotNull(appComponentParam);
			return this;
		}

		/**
		 * Checks the four inputs in the listed order and throws IllegalStateException naming the
		 * class of the first one missing. For example, if both AppModule2 and AppComponent2 are
		 * unset, only AppModule2 is reported. Each successful call returns a new PageComponent
		 * with fresh caches.
		 */
		public PageComponentApi build() {
			Preconditions.checkBuilderRequirement(appModule, AppModule2.class);
			Preconditions.checkBuilderRequirement(groupColorModule, GroupColorModule.class);
			Preconditions.checkBuilderRequirement(collisionDetectionModule, CollisionDetectionModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
			return new PageComponent(appModule, groupColorModule, collisionDetectionModule, appComponent);
		}
	}

	/**
	 * Supplies GetColorControllablesForSceneUseCase as themeProvider, consumed only by the
	 * scene-setup presenter factory. Nothing is cached here.
	 */
	private static class StorageProvider implements Provider<GetColorControllablesForSceneUseCase> {
		private final AppComponent2 component;

		StorageProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetColorControllablesForSceneUseCase get() {
			return Preconditions.checkNotNull(component.getGetColorControllablesForSceneUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies SceneSelectedFixtureProvider as scrollProvider, used only by the scene-setup
	 * presenter factory.
	 */
	private static class SyncProvider implements Provider<SceneSelectedFixtureProvider> {
		private final AppComponent2 component;

		SyncProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public SceneSelectedFixtureProvider get() {
			return Preconditions.checkNotNull(component.getSceneSelectedFixtureProvider(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetGroupUseCase as tocProvider for the scene-setup presenter factory. A null from
	 * the component throws NullPointerException on each get().
	 */
	private static class TokenProvider implements Provider<GetGroupUseCase> {
		private final AppComponent2 component;

		TokenProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetGroupUseCase get() {
			return Preconditions.checkNotNull(component.getGetGroupUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetColorInformationForColorControllableUseCase as downloadTaskProvider, which is
	 * consumed only by UseCaseModule.create.
	 */
	private static class DownloadProvider implements Provider<GetColorInformationForColorControllableUseCase> {
		private final AppComponent2 component;

		DownloadProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetColorInformationForColorControllableUseCase get() {
			return Preconditions.checkNotNull(component.getGetColorInformationForColorControllableUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies UpdateColorControllableSettingsUseCase as libraryProvider, which goes only into the
	 * group presenter built by UseCaseModule.
	 */
	private static class HistoryProvider implements Provider<UpdateColorControllableSettingsUseCase> {
		private final AppComponent2 component;

		HistoryProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public UpdateColorControllableSettingsUseCase get() {
			return Preconditions.checkNotNull(component.getUpdateColorControllableSettingsUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies AddColorControllablesToGroupUseCase as bookmarkProvider for UseCaseModule.create.
	 */
	private static class PrefsProvider implements Provider<AddColorControllablesToGroupUseCase> {
		private final AppComponent2 component;

		PrefsProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public AddColorControllablesToGroupUseCase get() {
			return Preconditions.checkNotNull(component.getAddColorControllablesToGroupUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies AddSceneListener as pageStoreProvider, the first provider passed to
	 * SceneSetupPresenterFactory.create.
	 */
	private static class DatabaseProvider implements Provider<AddSceneListener> {
		private final AppComponent2 component;

		DatabaseProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public AddSceneListener get() {
			return Preconditions.checkNotNull(component.getAddSceneListener(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies WaitForCurrentSceneUseCase as authProvider. It is the one wrapper besides
	 * HttpProvider whose provider reaches both presenter factories.
	 */
	private static class ProfileProvider implements Provider<WaitForCurrentSceneUseCase> {
		private final AppComponent2 component;

		ProfileProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public WaitForCurrentSceneUseCase get() {
			return Preconditions.checkNotNull(component.getWaitForCurrentSceneUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetProfileUseCase as pagerProvider for the scene-setup presenter factory.
	 */
	private static class AnalyticsProvider implements Provider<GetProfileUseCase> {
		private final AppComponent2 component;

		AnalyticsProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetProfileUseCase get() {
			return Preconditions.checkNotNull(component.getGetProfileUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetFixturesForColorControllablesUseCase as fileProvider, which is shared by the
	 * group presenter and the scene-setup presenter.
	 */
	private static class HttpProvider implements Provider<GetFixturesForColorControllablesUseCase> {
		private final AppComponent2 component;

		HttpProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetFixturesForColorControllablesUseCase get() {
			return Preconditions.checkNotNull(component.getGetFixturesForColorControllablesUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies BlinkUseCase as bookProvider for the scene-setup presenter factory. The component
	 * is asked afresh on every get().
	 */
	private static class RepositoryProvider implements Provider<BlinkUseCase> {
		private final AppComponent2 component;

		RepositoryProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public BlinkUseCase get() {
			return Preconditions.checkNotNull(component.getBlinkUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetAppSettingUseCase as imageProvider, used by the scene-setup presenter factory.
	 */
	private static class ResourceProvider implements Provider<GetAppSettingUseCase> {
		private final AppComponent2 component;

		ResourceProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetAppSettingUseCase get() {
			return Preconditions.checkNotNull(component.getGetAppSettingUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies CreateGroupUseCase as textProvider for the scene-setup presenter factory.
	 */
	private static class TextureProvider implements Provider<CreateGroupUseCase> {
		private final AppComponent2 component;

		TextureProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public CreateGroupUseCase get() {
			return Preconditions.checkNotNull(component.getCreateGroupUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies DeleteGroupUseCase as searchProvider for the scene-setup presenter factory.
	 */
	private static class DictionaryProvider implements Provider<DeleteGroupUseCase> {
		private final AppComponent2 component;

		DictionaryProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public DeleteGroupUseCase get() {
			return Preconditions.checkNotNull(component.getDeleteGroupUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies UpdateColorControllableUseCase as favoritesProvider for the scene-setup presenter
	 * factory.
	 */
	private static class FontProvider implements Provider<UpdateColorControllableUseCase> {
		private final AppComponent2 component;

		FontProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public UpdateColorControllableUseCase get() {
			return Preconditions.checkNotNull(component.getUpdateColorControllableUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetCommonCyreTiaUseCase as fontProvider for the scene-setup presenter factory.
	 */
	private static class ChapterProvider implements Provider<GetCommonCyreTiaUseCase> {
		private final AppComponent2 component;

		ChapterProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetCommonCyreTiaUseCase get() {
			return Preconditions.checkNotNull(component.getGetCommonCyreTiaUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies UpdateAppSettingUseCase as indexProvider for the scene-setup presenter factory.
	 */
	private static class ImageCacheProvider implements Provider<UpdateAppSettingUseCase> {
		private final AppComponent2 component;

		ImageCacheProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public UpdateAppSettingUseCase get() {
			return Preconditions.checkNotNull(component.getUpdateAppSettingUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Returns whatever getCommonColorModeChecker() yields, typed as
	 * GetColorControllablesCanBeGroupedUseCase. It is stored as cacheProvider for the scene-setup
	 * presenter factory.
	 */
	private static class ConnectivityProvider implements Provider<GetColorControllablesCanBeGroupedUseCase> {
		private final AppComponent2 component;

		ConnectivityProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetColorControllablesCanBeGroupedUseCase get() {
			return Preconditions.checkNotNull(component.getCommonColorModeChecker(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies UpdateSceneUseCase as prefsStoreProvider for the scene-setup presenter factory.
	 */
	private static class UserPrefsProvider implements Provider<UpdateSceneUseCase> {
		private final AppComponent2 component;

		UserPrefsProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public UpdateSceneUseCase get() {
			return Preconditions.checkNotNull(component.getUpdateSceneUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetGroupsForSceneUseCase as clockProvider for the scene-setup presenter factory.
	 */
	private static class ContentProvider implements Provider<GetGroupsForSceneUseCase> {
		private final AppComponent2 component;

		ContentProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetGroupsForSceneUseCase get() {
			return Preconditions.checkNotNull(component.getGetGroupsForSceneUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies StopAllFixturesBlinkingUseCase as zoomProvider for the scene-setup presenter
	 * factory.
	 */
	private static class ReaderSettingsProvider implements Provider<StopAllFixturesBlinkingUseCase> {
		private final AppComponent2 component;

		ReaderSettingsProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public StopAllFixturesBlinkingUseCase get() {
			return Preconditions.checkNotNull(component.getStopAllFixturesBlinkingUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies RemoveSceneListener as gestureProvider, the counterpart of the AddSceneListener
	 * passed to the same factory.
	 */
	private static class ExporterProvider implements Provider<RemoveSceneListener> {
		private final AppComponent2 component;

		ExporterProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public RemoveSceneListener get() {
			return Preconditions.checkNotNull(component.getRemoveSceneListener(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies FixturesDeactivator as dictProvider for the scene-setup presenter factory.
	 */
	private static class LoggerProvider implements Provider<FixturesDeactivator> {
		private final AppComponent2 component;

		LoggerProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public FixturesDeactivator get() {
			return Preconditions.checkNotNull(component.getFixturesDeactivator(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies RemoveFixturesFromGroupUseCase as annotationProvider for the scene-setup presenter
	 * factory.
	 */
	private static class LayoutProvider implements Provider<RemoveFixturesFromGroupUseCase> {
		private final AppComponent2 component;

		LayoutProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public RemoveFixturesFromGroupUseCase get() {
			return Preconditions.checkNotNull(component.getRemoveFixturesFromGroupUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies ColorModeChangeUseCase as syncStateProvider, consumed only by UseCaseModule.create.
	 */
	private static class SessionProvider implements Provider<ColorModeChangeUseCase> {
		private final AppComponent2 component;

		SessionProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public ColorModeChangeUseCase get() {
			return Preconditions.checkNotNull(component.getColorModeChangeUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies UpdateColorInformationUseCase as cacheKeyProvider for UseCaseModule.create.
	 */
	private static class NetworkClientProvider implements Provider<UpdateColorInformationUseCase> {
		private final AppComponent2 component;

		NetworkClientProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public UpdateColorInformationUseCase get() {
			return Preconditions.checkNotNull(component.getUpdateColorInformationUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies SceneCollisionProvider as notesProvider, one of the three inputs to the cached
	 * collision detection presenter.
	 */
	private static class AccountProvider implements Provider<SceneCollisionProvider> {
		private final AppComponent2 component;

		AccountProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public SceneCollisionProvider get() {
			return Preconditions.checkNotNull(component.getSceneCollisionProvider(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies CollisionResultProvider as highlightsProvider for the collision detection presenter
	 * factory.
	 */
	private static class SettingsProvider implements Provider<CollisionResultProvider> {
		private final AppComponent2 component;

		SettingsProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public CollisionResultProvider get() {
			return Preconditions.checkNotNull(component.getCollisionResultProvider(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies ColorConverter as sessionProvider for the scene-setup presenter. injectViewer does
	 * not use this wrapper; it calls the same getter directly.
	 */
	private static class NavigationProvider implements Provider<ColorConverter> {
		private final AppComponent2 component;

		NavigationProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public ColorConverter get() {
			return Preconditions.checkNotNull(component.getColorConverter(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetColorModeChangesUseCase as loaderProvider for UseCaseModule.create.
	 */
	private static class ImageLoaderProvider implements Provider<GetColorModeChangesUseCase> {
		private final AppComponent2 component;

		ImageLoaderProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetColorModeChangesUseCase get() {
			return Preconditions.checkNotNull(component.getGetColorModeChangesUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetFixtureSettingDisplayNameUseCase as marksProvider for UseCaseModule.create.
	 */
	private static class SearchIndexProvider implements Provider<GetFixtureSettingDisplayNameUseCase> {
		private final AppComponent2 component;

		SearchIndexProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetFixtureSettingDisplayNameUseCase get() {
			return Preconditions.checkNotNull(component.getGetFixtureSettingDisplayNameUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetFixtureSettingOrNullUseCase as viewerProvider, the last provider passed to
	 * UseCaseModule.create. The getter's own result must still be non-null.
	 */
	private static class CacheStoreProvider implements Provider<GetFixtureSettingOrNullUseCase> {
		private final AppComponent2 component;

		CacheStoreProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetFixtureSettingOrNullUseCase get() {
			return Preconditions.checkNotNull(component.getGetFixtureSettingOrNullUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies CollisionApplier as colorsProvider, the third input to the collision detection
	 * presenter factory.
	 */
	private static class ThemeProvider implements Provider<CollisionApplier> {
		private final AppComponent2 component;

		ThemeProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public CollisionApplier get() {
			return Preconditions.checkNotNull(component.getCollisionApplier(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies GetCyreTiaForGroupUseCase as rendererProvider for UseCaseModule.create.
	 */
	private static class ReaderProvider implements Provider<GetCyreTiaForGroupUseCase> {
		private final AppComponent2 component;

		ReaderProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public GetCyreTiaForGroupUseCase get() {
			return Preconditions.checkNotNull(component.getGetCyreTiaForGroupUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies ControlColorControllablesUseCase as readerProvider for UseCaseModule.create.
	 */
	private static class BookmarkProvider implements Provider<ControlColorControllablesUseCase> {
		private final AppComponent2 component;

		BookmarkProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public ControlColorControllablesUseCase get() {
			return Preconditions.checkNotNull(component.getControlColorControllablesUseCase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Supplies Navigator as navigatorProvider, the last argument to
	 * SceneSetupPresenterFactory.create. It is created just before that call.
	 */
	private static class RoutePageProvider implements Provider<Navigator> {
		private final AppComponent2 component;

		RoutePageProvider(AppComponent2 component) {
			this.component = component;
		}

		@Override
		public Navigator get() {
			return Preconditions.checkNotNull(component.getNavigator(), "Cannot return null from a non-@Nullable component method");
		}
	}
}
