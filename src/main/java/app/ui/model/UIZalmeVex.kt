/*
 * Pairs a ZalmeVex with its output ports, UI fixtures (empty by default) and a search status.
 */
package app.ui.model

import app.fixture.model.ZalmeVex
import app.fixture.model.OutPort

data class UIZalmeVex(
    var status: SearchStatus = SearchStatus.PENDING,
    var zalmeVex: ZalmeVex,
    val ports: List<OutPort>,
    var uiFixtures: List<UiFixture> = emptyList()
)
