package app.scenesetup

import app.fixture.model.ColorPreset
import app.ui.dialog.DialogView
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture

interface SceneSetupView : DialogView {

    fun setToolbarTitle(toolbarTitle: String)

    /**
     * Nullable flag, so callers may pass null as well as true or false.
     */
    fun setAutoLayoutEnabled(enabled: Boolean?)

    fun setColorControllableEnabled(enabled: Boolean)

    fun setSettingsEnabled(enabled: Boolean)

    fun setSaveEnabled(enabled: Boolean)

    fun setSceneLevelButtonsVisible(visible: Boolean)

    fun setAutoLayoutButtonEnabled(enabled: Boolean)

    fun setLiveSyncActive(active: Boolean)

    /**
     * group may be null. onPositive receives the entered name and colour code. validationFunction
     * checks a name, and invalidMessage is the message paired with that check.
     */
    fun showNameDialog(
            group: ColorPreset?,
            message: String,
            title: String,
            positiveText: String,
            onPositive: (name: String, colorCode: String) -> Unit,
            validationFunction: (name: String) -> Boolean,
            invalidMessage: String,
            initialInputText: String,
            cancellable: Boolean
    )

    fun showColorControllables(colorControllables: List<UiColorControllable>, currentGroup: UiColorGroup?)

    fun showSceneGroups(uiGroups: List<UiColorGroup>)

    fun showFixtures(uiFixtures: List<UiFixture>)

    fun setSceneFixtures(uiFixtures: List<UiFixture>, groupId: String)

    fun showGroupSettings(groupId: String)

    /**
     * onDismiss is handed to the view together with the fixtures whose settings are shown.
     */
    fun showConfirmRemove(fixtureIds: List<String>, onDismiss: () -> Unit)

    fun showAutoLayoutDialog(active: Boolean)

    fun onLiveSyncSettingsButtonClicked()

    fun sort(sortingOption: FixtureSortMode)

}
