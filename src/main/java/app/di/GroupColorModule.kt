/*
 * Assembles the presenter for adding color controllables to a group: the SyncLostView given to the
 * module's constructor and thirteen graph bindings go into AddColorControllablesToGroupPresenter
 * in declaration order. Unlike the sibling modules, it takes a whole presenter,
 * CollisionDetectionPresenter, as a dependency. Any component that installs this module must
 * therefore also bind that type, as CollisionDetectionModule does with its own DialogView.
 */
package app.di

import collisiondetection.presentation.CollisionDetectionPresenter
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetCyreTiaForGroupUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.group.AddColorControllablesToGroupUseCase
import app.domain.group.ColorModeChangeUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter
import app.presentation.group.colorcontrol.SyncLostView
import app.usecase.config.GetColorModeChangesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

@Module
class GroupColorModule(private val view: SyncLostView) {

    /**
     * This provider is unscoped, so each request creates a new
     * AddColorControllablesToGroupPresenter. If CollisionDetectionModule's unscoped provider
     * supplies the collision presenter, each group presenter also gets its own collision presenter
     * rather than sharing one.
     */
    @Provides
    fun provideGroupColorPresenter(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        addColorControllablesToGroupUseCase: AddColorControllablesToGroupUseCase,
        getMixedSettingsForGroupUseCase: GetCyreTiaForGroupUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getProposedOptionForMixedGroupSettingUseCase: GetFixtureSettingDisplayNameUseCase,
        updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getGroupNeedsToBeChangedToAddColorControllablesUseCase: ColorModeChangeUseCase,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        collisionDetectionPresenter: CollisionDetectionPresenter,
        getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
    ): AddColorControllablesToGroupPresenter {
        // Arguments are positional: the collision presenter sits tenth, between
        // updateColorInformationUseCase and the personality-change use case, matching the
        // parameter order.
        return AddColorControllablesToGroupPresenter(
            view,
            getCurrentSceneUseCase,
            addColorControllablesToGroupUseCase,
            getMixedSettingsForGroupUseCase,
            controlColorControllablesUseCase,
            getProposedOptionForMixedGroupSettingUseCase,
            updateColorControllableSettingsUseCase,
            getColorInformationForColorControllableUseCase,
            getGroupNeedsToBeChangedToAddColorControllablesUseCase,
            updateColorInformationUseCase,
            collisionDetectionPresenter,
            getManualPersonalityChangesRequiredForColorModeChangeUseCase,
            getFixturesForColorControllablesUseCase,
            getFixtureSettingOrNullUseCase
        )
    }

}
