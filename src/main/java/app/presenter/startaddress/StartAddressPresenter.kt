/*
 * Contract for the start-address dialog: validate typed text, search for a free slot, and release
 * the view through detach.
 */
package app.presenter.startaddress

import app.fixture.model.Fixture

interface StartAddressPresenter {
    fun validateStartAddress(
        startAddressString: String,
        fixture: Fixture,
        onValidNewStartAddress: (newStartAddress: Int) -> Unit,
        onInvalidNewStartAddress: () -> Unit
    )

    fun onFindEmptySlotClicked(fixture: Fixture, onSetNewStartAddress: (newStartAddress: Int) -> Unit)

    fun detach()
}
