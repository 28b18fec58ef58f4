/*
 * Starts the home presenter directly through HomePresenterFactory with a recording MainView, then
 * checks the order of what it shows and what it leaves in storage. start builds a new presenter
 * over the shared database from a HomeModule holding the screen and the build value 127, plus use
 * cases read from Application.component on every use, so a rebuilt component takes effect. Tests
 * first seed through firstStart, which waits for navigateToMain, and change settings or scenes
 * inside offMain before starting again. Others cover the billing manager's purchase check, the
 * projects presenter's trial warning through a reflective proxy view, and Security.verify with a
 * freshly generated RSA key.
 */
package com.syrivel.stellar.presentation.ui.home

import android.app.Activity
import android.util.Base64
import app.di.HomeModule
import app.di.HomePresenterFactory
import app.fixture.model.EncodedPayload
import app.fixture.model.FirmwareVersion
import app.fixture.model.Fixture
import app.fixture.model.Scene
import app.language.UiString
import app.presets.list.PresetListView
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.TextParameter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.billing.BillingManager
import com.syrivel.stellar.presentation.ui.common.billing.Security
import com.syrivel.stellar.storage.local.Database
import app.session.offMain
import app.session.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy
import java.security.KeyPairGenerator
import java.security.Signature

/**
 * The start as the root component wires it: MainPresenter (through HomeModule and its factory),
 * the billing manager over the Play Billing stand-in, and the projects presenter's trial warning.
 * MainActivity itself waits for BaseFragment and the screens it opens.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val component get() = Application.component

    /** What the start shows, in order. */
    private class Screen : MainView {
        /**
         * Entries are prefixed by kind, such as notes: with the title or scene: with the scene id;
         * setKeepScreenOn, setActive and setVisible add nothing.
         */
        val shown = mutableListOf<String>()
        override fun showReleaseNote(title: String, content: String) { shown += "notes:$title" }
        override fun navigateToMain() { shown += "main" }
        override fun showMessage(sceneId: String) { shown += "open:$sceneId" }
        override fun showBillingDialog() { shown += "billing" }
        override fun setKeepScreenOn(preventDeviceSleep: Boolean) {}
        override fun showScene(scene: Scene) { shown += "scene:${scene.id}" }
        override fun setActive(active: Boolean) {}
        override fun setVisible(active: Boolean) {}
    }


    /**
     * The non-null assertion makes an unknown setting id fail here.
     */
    private fun setting(id: String) = component.getAppSettingUseCase.getAppSetting(id)!!

    /**
     * The 127 given to HomeModule is the build that a start stores as last_used_build_version.
     */
    private fun start(screen: Screen) = HomePresenterFactory.provideHome(
        HomeModule(screen, 127), component.getAppSettingUseCase, component.updateAppSettingUseCase,
        component.randomizeRdmUidUseCase, component.demoProjectSeeder, component.selectSceneUseCase,
        component.performMigrationsUseCase, component.getSceneUseCase, component.lightControllerProvider,
        component.itemStore, component.clock
    )

    @Before
    fun loopbackOnly() = offMain {
        val broadcast = setting("broadcast_address") as TextParameter
        broadcast.value = "127.0.0.1"
        component.updateAppSettingUseCase.updateAppSetting(broadcast)
    }

    @After
    fun closeDatabase() {
        // Closes the database and clears its static instance, so the next getDatabase opens a new
        // one.
        Database.getDatabase(RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun firstStart(): Screen {
        val screen = Screen()
        start(screen)
        // A first start records main as its first entry.
        waitUntil { "main" in screen.shown }
        return screen
    }

    @Test
    fun firstStartSeedsTheDemoProjectAndAnRdmUidThenShowsTheProjectsList() {
        // Eight first starts, each on a deleted database and a freshly built component, collect
        // the stored rdm_uid_last_byte.
        val uids = (1..8).map {
            // Closing first lets deleteDatabase remove a closed file, and clearing the instance
            // keeps getDatabase from returning the old one.
            closeDatabase()
            RuntimeEnvironment.getApplication().deleteDatabase("Database.db")
            // A new component, so every use case reads the new database.
            Application.component = app.di.DaggerAppComponent2.builder()
                .applicationModule(app.di.ApplicationModule(RuntimeEnvironment.getApplication())).build()
            assertEquals(listOf("main"), firstStart().shown)
            offMain { (setting("rdm_uid_last_byte") as LongParameter).timestamp }
        }
        // At least two distinct values in eight starts shows the byte is not fixed.
        assertTrue(uids.toSet().size > 1)
        offMain {
            // These checks read the storage left by the last of the eight starts.
            val project = component.getProjectsUseCase.getProjects().single()
            assertTrue(component.getScenesUseCase.getScenes(project.id).single().isDemo)
            assertFalse((setting("initial_start") as BooleanParameter).value)
            assertEquals(127L, (setting("last_used_build_version") as LongParameter).timestamp)
        }
    }

    @Test
    fun laterStartWithAnOlderBuildRunsTheMigrationsAndShowsTheNewerReleaseNotes() {
        firstStart()
        // Adds one fixture to the demo set and lowers the stored build to 70, so the next start
        // runs the migrations.
        val scene = offMain {
            val scene = component.getScenesUseCase.getScenes(component.getProjectsUseCase.getProjects().single().id).single()
            component.fixtureGroupUpdater.updateFixtureGroupNames(Fixture(
                "f1", scene.id, "Mat", "port1", true, false, null, 16, 10, "litegear_litemat_spectrum_x",
                EncodedPayload(byteArrayOf(1), "01"), null, null, false, false, FirmwareVersion(1, 0, 0), false))
            val build = setting("last_used_build_version") as LongParameter
            build.timestamp = 70
            component.updateAppSettingUseCase.updateAppSetting(build)
            scene
        }
        val screen = Screen()
        start(screen)
        waitUntil { "main" in screen.shown }
        // The release notes come before main.
        assertEquals(listOf("notes:${UiString.RELEASE_NOTES_1_7_TITLE.text}", "main"), screen.shown)
        offMain {
            val models = component.sceneFixtureFilter.getFilteredFixturesForScene(scene.id, true, true).map { it.modelId }
            // The migration rewrote the fixture's model id to the one asserted.
            assertEquals(listOf("litegear_litedimmer_spectrum_dc200"), models)
        }
    }

    private fun sets(): Pair<String, String> = offMain {
        val demo = component.getScenesUseCase.getScenes(component.getProjectsUseCase.getProjects().single().id).single()
        val project = component.createProjectUseCase.createProject("Stage")
        // Returns the demo set's id and the id of a new set in a new project named Stage.
        demo.id to component.createSceneUseCase.createScene(project.id, "Set", "Hall", false).id
    }

    @Test
    fun aSetThatIsNotADemoSetShowsTheSubscriptionDialogWhileUnpaid() {
        firstStart()
        val (demo, paid) = sets()
        val screen = Screen()
        val presenter = start(screen)
        waitUntil { "main" in screen.shown }
        // The non-demo set shows billing while unpaid; the demo set then opens through showScene.
        presenter.navigateToScene(paid)
        waitUntil { screen.shown.size == 2 }
        presenter.navigateToScene(demo)
        waitUntil { screen.shown.size == 3 }
        assertEquals(listOf("main", "billing", "scene:$demo"), screen.shown)
    }

    @Test
    fun aPurchaseRecordedInTheStandInIsRefusedByTheAppsSignatureCheck() {
        firstStart()
        val (_, paid) = sets()
        // The recorded purchase's signature is refused by the app's check, as the empty loaded
        // list below shows.
        BillingClient.recordPurchase(BillingClient.SkuType.SUBS, Purchase(
            """{"productId":"subscription_monthly_0.8.2","purchaseTime":5,"purchaseToken":"t","acknowledged":true}""", "c2lnbg=="))
        val screen = Screen()
        val presenter = start(screen)
        val loaded = mutableListOf<List<Purchase>>()
        val listener = presenter.getUpdateListener()
        // Wraps the presenter's listener: each loaded purchase list is recorded and passed on, and
        // every other call is delegated.
        BillingManager(Robolectric.buildActivity(Activity::class.java).setup().get(), object : BillingManager.BillingUpdatesListener by listener {
            override fun onPurchasesLoaded(purchases: List<Purchase>) { loaded += purchases; listener.onPurchasesLoaded(purchases) }
            override fun onSkuDetailsLoaded(skuDetails: List<SkuDetails>) = listener.onSkuDetailsLoaded(skuDetails)
        })
        waitUntil { "main" in screen.shown && loaded.isNotEmpty() }
        // Exactly one load arrived, holding no purchases.
        assertEquals(listOf(emptyList<Purchase>()), loaded)
        presenter.navigateToScene(paid)
        // Still unpaid, so the non-demo set shows billing.
        waitUntil { "billing" in screen.shown }
    }

    @Test
    fun theTrialWarningShowsTheDaysLeftThatTheStoredTimesGive() {
        firstStart()
        val day = 24 * 60 * 60 * 1000L
        offMain {
            component.clock.setStartTime(10 * day)
            // The start lies at day 10 and the end seven days ago plus one hour; from these stored
            // times the warning is expected to read 3 days.
            component.clock.setEndTime(System.currentTimeMillis() - 7 * day + 60 * 60 * 1000L)
        }
        val warnings = mutableListOf<String>()
        // A dynamic proxy implements PresetListView, records the argument of showTrialWarning and
        // returns null from every method, which holds only while the presenter calls methods
        // without primitive results.
        val screen = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PresetListView::class.java)) { _, method, args ->
            if (method.name == "showTrialWarning") warnings += args[0] as String
            null
        } as PresetListView
        // Building the projects presenter is enough for it to post the trial warning.
        app.di.ProjectsModule(screen).providePresenter(
            component.getProjectsUseCase, component.createProjectUseCase, component.updateProjectUseCase,
            component.deleteProjectUseCase, component.exportProjectUseCase, component.importProjectUseCase,
            component.validateAndImportProjectUseCase, component.overwriteProjectUseCase,
            component.getAppSettingUseCase, component.updateAppSettingUseCase, component.purchaseExpiry
        )
        waitUntil { warnings.isNotEmpty() }
        assertEquals(listOf("Your free trial expires in 3 days"), warnings)
    }

    @Test
    fun theSignatureCheckAcceptsOnlyTheKeysOwnSignatureAndRefusesAMissingKey() {
        // A 1024-bit RSA pair; the public key is Base64-encoded in the form Security.verify takes.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val key = Base64.encodeToString(keys.public.encoded, Base64.DEFAULT)
        // Signs "data" with SHA1withRSA, then Base64-encodes the result.
        val signed = Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update("data".toByteArray()); sign() }
        val signature = Base64.encodeToString(signed, Base64.DEFAULT)
        assertTrue(Security.verify(key, "data", signature))
        // The same signature over other text does not verify.
        assertFalse(Security.verify(key, "other", signature))
        // An empty key does not verify: the call throws IOException instead of returning.
        assertNotEquals(true, runCatching { Security.verify("", "data", signature) }.getOrNull())
        assertTrue(runCatching { Security.verify("", "data", signature) }.exceptionOrNull() is IOException)
    }
}
