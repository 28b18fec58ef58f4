package app.scenesetup

import app.fixture.model.ColorPreset
import app.ui.dialog.DialogView
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture

interface SceneSetupView : DialogView {

    fun setBlackoutVisible(visible: Boolean)

    /**
     * Nullable flag, so callers may pass null as well as true or false.
     */
    fun setAutoLayoutEnabled(enabled: Boolean?)

    fun setGroupingEnabled(enabled: Boolean)

    fun setFixturesEnabled(enabled: Boolean)

    fun showGroupsEmpty()

    fun showUngroupedFixtures(fixtures: List<UiFixture>)

    /**
     * preset may be null. onConfirm receives the entered name and colour code. isValid checks a
     * name, and errorText is the message paired with that check.
     */
    fun showNameDialog(
            preset: ColorPreset?,
            title: String,
            message: String,
            confirmText: String,
            onConfirm: (name: String, colorCode: String) -> Unit,
            isValid: (name: String) -> Boolean,
            errorText: String,
            hint: String,
            showInput: Boolean
    )

    fun setSceneEditable(editable: Boolean)

    fun showSceneGroups(groups: List<UiColorGroup>)

    fun showColorControllables(colorControllables: List<UiColorControllable>, group: UiColorGroup)

    fun showFixtures(fixtures: List<UiFixture>, title: String)

    /**
     * onConfirm is handed to the view together with the names being removed.
     */
    fun showConfirmRemove(names: List<String>, onConfirm: () -> Unit)

    fun setSearchQuery(query: String)

    fun setDiscoveryVisible(visible: Boolean)

    fun showError(message: String)

    fun setLoading(loading: Boolean)

    fun showSortMode(sortMode: FixtureSortMode)

    fun setSaveEnabled(enabled: Boolean)

}
