/*
 * Provides the presenter for adding fixtures to a group, tied to one view and one group id chosen
 * when the module is created. Dagger supplies the remaining use cases, including a nested
 * AddColorControllablesToGroupPresenter, from the graph.
 */
package app.di

import app.colorcontrol.usecase.BlinkUseCase
import app.domain.group.GetCommonColorModesUseCase
import app.domain.group.GetGroupUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.SceneFixtureFilter
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter
import app.presentation.group.colorcontrol.AddFixturesToGroupPresenter
import app.presentation.group.colorcontrol.SyncSettingsView
import app.profile.usecase.GetProfileUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import dagger.Module
import dagger.Provides

/**
 * Both values are non-null and fixed, so every presenter from one module instance shares this
 * groupId.
 */
@Module
class GroupModule(private val view: SyncSettingsView, private val groupId: String) {

    @Provides
    fun provideGroupPresenter(
        getGroupUseCase: GetGroupUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getAppSettingUseCase: GetAppSettingUseCase,
        getCommonColorModesUseCase: GetCommonColorModesUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        blinkUseCase: BlinkUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        addColorControllablesToGroupPresenter: AddColorControllablesToGroupPresenter,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase
    ): AddFixturesToGroupPresenter {
        // groupId goes before the view here, the reverse of this module's own constructor order.
        // The order must follow the AddFixturesToGroupPresenter constructor.
        return AddFixturesToGroupPresenter(
            groupId,
            view,
            getGroupUseCase,
            getFixturesForSceneUseCase,
            getAppSettingUseCase,
            getCommonColorModesUseCase,
            updateAppSettingUseCase,
            blinkUseCase,
            getFixtureModelUseCase,
            addColorControllablesToGroupPresenter,
            getCurrentSceneUseCase
        )
    }
}
