/*
 * Runs the app's startup sequence in a background job as soon as the presenter is built, then
 * hands results to the view on the UI thread. It first clears the selected scene and reads two
 * settings. On the first launch it turns the first-start flag off, randomizes the RDM UID and
 * seeds a demo project. On later launches it runs migrations and shows release notes newer than
 * the stored build. It then saves the current build and navigates to the main screen.
 */
package app.startup

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.migration.PerformMigrationsUseCase
import app.domain.scene.SelectSceneUseCase
import app.fixture.model.Platform
import app.fixture.model.ReleaseNotes
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.language.UiString
import app.usecase.demo.DemoProjectSeeder
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.RandomizeRdmUidUseCase
import app.usecase.settings.UpdateAppSettingUseCase

open class AppStartPresenter(
    private var view: AppStartView?,
    private val buildVersion: Int,
    private val platform: Platform,
    private val performMigrationsUseCase: PerformMigrationsUseCase,
    private val setCurrentSceneUseCase: SelectSceneUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val initializeRDMUIDUseCase: RandomizeRdmUidUseCase,
    private val createDemoProjectAndSceneUseCase: DemoProjectSeeder
) {

    /**
     * A null build number hides that note on the matching platform, because the loop below skips
     * null build numbers.
     */
    private val releaseNotes = listOf(
        ReleaseNotes(
            68,
            null,
            UiString.RELEASE_NOTES_1_5_TITLE.text,
            UiString.RELEASE_NOTES_1_5_CONTENT.text
        ),
        ReleaseNotes(
            81,
            108,
            UiString.RELEASE_NOTES_1_7_TITLE.text,
            UiString.RELEASE_NOTES_1_7_CONTENT.text
        )
    )

    init {
        launchBackground {
            // Clear the current scene
            setCurrentSceneUseCase.selectScene(null)

            // Both casts throw if the stored setting has a different parameter type.
            val isInitialStart = getAppSettingUseCase.getAppSetting("initial_start") as BooleanParameter
            val lastReleaseNoteBuild = getAppSettingUseCase.getAppSetting("last_used_build_version") as LongParameter

            if (isInitialStart.value) {
                // Initial start: set the initial start to false, initialize the RDM UID, and create a demo
                // project and scene
                isInitialStart.value = false
                updateAppSettingUseCase.updateAppSetting(isInitialStart)
                initializeRDMUIDUseCase.randomizeRdmUid()
                createDemoProjectAndSceneUseCase.createDemoProject()
            } else {
                // App started after the first time: Perform migrations and show release notes
                performMigrationsUseCase.run(buildVersion, platform)

                // Notes are sorted newest first for the current platform, so they are queued in
                // that order.
                val relevantReleaseNotes = if (platform == Platform.ANDROID) {
                    releaseNotes.sortedByDescending { it.androidBuildNumber }
                } else {
                    releaseNotes.sortedByDescending { it.iosBuildNumber }
                }

                for (releaseNote in relevantReleaseNotes) {
                    val releaseNoteBuildNumber = if (platform == Platform.ANDROID) {
                        releaseNote.androidBuildNumber
                    } else {
                        releaseNote.iosBuildNumber
                    }

                    // Example on Android with a stored build of 80: the note at 81 is shown and
                    // the one at 68 is not.
                    if (releaseNoteBuildNumber != null && releaseNoteBuildNumber > lastReleaseNoteBuild.timestamp) {
                        launchUi {
                            view?.showReleaseNote(releaseNote.title, releaseNote.content)
                        }
                    }
                }
            }

            // Update the last used build version
            lastReleaseNoteBuild.timestamp = buildVersion.toLong()
            updateAppSettingUseCase.updateAppSetting(lastReleaseNoteBuild)

            // Navigation is queued only after all release notes have been posted; a null view
            // skips it.
            launchUi {
                view?.navigateToMain()
            }
        }
    }

}
