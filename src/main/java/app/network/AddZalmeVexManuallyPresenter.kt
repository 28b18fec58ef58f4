/*
 * Backs a screen where a node is entered by hand through four text fields (name, IP, net, sub-net)
 * plus a growing list of output ports. Field text is kept as raw strings in fieldValues and
 * validated on every change. refreshPorts copies each field's net and sub-net into every port and
 * renumbers the ports 1..n after adds and removals. updateAddButton enables the add action only
 * when every field is valid and at least one port exists with no universe error. onBack saves the
 * node and then one OutPort per port off the UI thread, and closes the view on the UI thread
 * afterwards.
 */
package app.network

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ZalmeVex
import app.fixture.model.OutPort
import app.fixture.util.Labeled
import app.language.UiString
import app.ui.model.UIPort
import zalmevex.usecases.SaveZalmeVexUseCase
import port.usecases.SavePortUseCase

class AddZalmeVexManuallyPresenter(
    private var view: DeviceListView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val idGenerator: Labeled,
    private val createZalmeVexUseCase: SaveZalmeVexUseCase,
    private val createPortUseCase: SavePortUseCase,
) : DevicePresenter {
    /**
     * Inclusive upper bounds used by isValidValue and in the error texts; maxPortNumber also
     * becomes each new port's maxUniverse.
     */
    private val maxNetValue = 127
    private val maxSubNetValue = 15
    private val maxPortNumber = 15
    /**
     * Every key is present from the start and is only ever overwritten, which the !! reads in
     * onBack rely on; net and sub-net start at a valid "0", while name and IP start empty and so
     * are invalid.
     */
    private val fieldValues = mutableMapOf<SearchType, String>(
        SearchType.NAME to "",
        SearchType.IP to "",
        SearchType.NET to "0",
        SearchType.SUB_NET to "0"
    )
    private var ports = mutableListOf<UIPort>()

    private fun getErrorMessage(field: SearchType): String {
        return when (field) {
            SearchType.NAME -> UiString.ADD_ART_NET_NODE_MANUALLY_NAME_ERROR.text
            SearchType.IP -> UiString.ADD_ART_NET_NODE_MANUALLY_IP_ERROR.text
            SearchType.NET -> UiString.ADD_ART_NET_NODE_MANUALLY_NUMBER_ERROR.formatArg(maxNetValue)
            SearchType.SUB_NET -> UiString.ADD_ART_NET_NODE_MANUALLY_NUMBER_ERROR.formatArg(maxSubNetValue)
        }
    }

    private fun getLabel(field: SearchType): String {
        return when (field) {
            SearchType.NAME -> UiString.ADD_ART_NET_NODE_MANUALLY_NAME_LABEL.text
            SearchType.IP -> UiString.ADD_ART_NET_NODE_MANUALLY_IP_LABEL.text
            SearchType.NET -> UiString.ADD_ART_NET_NODE_MANUALLY_NET_LABEL.text
            SearchType.SUB_NET -> UiString.ADD_ART_NET_NODE_MANUALLY_SUB_NET_LABEL.text
        }
    }

    /**
     * The add action's enabled state is passed to the view through setScanning. It is true only
     * when all four fields pass isValidValue and the port list is non-empty with no port reporting
     * a universeError.
     */
    private fun updateAddButton() {
        val view = view ?: return
        val areInputsOk =
            fieldValues.isEmpty() || fieldValues.all { isValidValue(it.key, it.value) }
        val arePortsOk = ports.isNotEmpty() && ports.all { it.universeError == null }
        view.setScanning(areInputsOk && arePortsOk)
    }

    private fun showLabels() {
        for (field in SearchType.entries) {
            view?.showFieldError(field, getLabel(field))
        }
    }

    private fun showValues() {
        for (entry in fieldValues) {
            view?.showFieldValue(entry.key, entry.value)
        }
    }

    private fun refreshPorts() {
        // Renumbers by list position, so removing port 2 from ports 1, 2, 3 leaves ports 1, 2. Net
        // and sub-net come from the field text via toIntOrNull, so text like "abc" gives null.
        ports = ports.mapIndexed { index, port ->
            port.copy(
                number = index + 1,
                net = fieldValues[SearchType.NET]?.toIntOrNull(),
                subNet = fieldValues[SearchType.SUB_NET]?.toIntOrNull()
            )
        }.toMutableList()
        view?.showDevices(ports)
    }

    private fun isValidValue(field: SearchType, value: String): Boolean {
        return when (field) {
            SearchType.NAME -> value.isNotBlank()
            SearchType.IP -> {
                val parts = value.split(".")
                parts.size == 4 && parts.all { it.toIntOrNull() in 0..255 }
            }

            // The same null rule applies: "128" is outside 0..127 and "x" parses to null, so both
            // are invalid.
            SearchType.NET -> value.toIntOrNull() in 0..maxNetValue
            SearchType.SUB_NET -> value.toIntOrNull() in 0..maxSubNetValue
        }
    }

    init {
        launchUi {
            showLabels()
            showValues()
            onRefresh()
            updateAddButton()
        }
    }

    override fun onStart() {
        view = null
    }

    override fun onDeviceSelected(port: UIPort) {
        // Removes the first port equal to the given one, then renumbering closes the gap.
        ports.remove(port)
        refreshPorts()
    }

    override fun onDeviceLongPressed(port: UIPort) {
        // Indexing by number - 1 works because refreshPorts keeps each port's number equal to its
        // position plus one.
        ports[port.number - 1].universe = port.universe
    }

    override fun onFieldChanged(input: SearchType, text: String) {
        val oldText = fieldValues[input]
        // Unchanged text is ignored, so repeated callbacks don't redo validation and the port
        // refresh.
        if (oldText != text) {
            fieldValues[input] = text
            val error = if (isValidValue(input, text)) null else getErrorMessage(input)
            view?.showFieldHint(input, error)
            refreshPorts()
            updateAddButton()
        }
    }

    override fun onBack() {
        if (ports.isEmpty()) {
            view?.showToast(UiString.ADD_ART_NET_NODE_MANUALLY_NO_PORTS_ERROR.text)
            return
        }

        // Builds and saves the node and its ports off the UI thread; view.close is posted back to
        // the UI thread through launchUi.
        launchBackground {
            val zalmeVex = ZalmeVex(
                id = idGenerator.label,
                sceneId = getCurrentSceneUseCase.run().id,
                isConnected = true,
                shortName = fieldValues[SearchType.NAME]!!,
                longName = fieldValues[SearchType.NAME]!!,
                null,
                ipAddress = fieldValues[SearchType.IP]!!,
                null,
                net = fieldValues[SearchType.NET]!!.toInt(),
                subNet = fieldValues[SearchType.SUB_NET]!!.toInt(),
                1
            )
            // The node is saved first; each port points at it through zalmeVex.id.
            createZalmeVexUseCase.save(zalmeVex)
            for (port in ports) {
                val outPort = OutPort(
                    id = idGenerator.label,
                    zalmeVexId = zalmeVex.id,
                    number = port.number,
                    universe = port.universe.toInt(),
                    bindIndex = 0
                )
                createPortUseCase.save(outPort)
            }

            launchUi {
                view?.close()
            }
        }
    }

    /**
     * The new port is numbered size + 1 with universe "0" and no net or sub-net until refreshPorts
     * copies them from the fields. init calls this once, so the screen opens with one port.
     */
    override fun onRefresh() {
        // adds a new port each time
        ports.add(
            UIPort(
                ports.size + 1,
                universe = "0",
                net = null,
                subNet = null,
                errorMessage = UiString.ADD_ART_NET_NODE_MANUALLY_NUMBER_ERROR.formatArg(maxPortNumber),
                maxUniverse = maxPortNumber
            )
        )
        refreshPorts()
    }

}
