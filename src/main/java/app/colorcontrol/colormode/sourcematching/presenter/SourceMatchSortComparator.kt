/*
 * Orders fixtures by name in ascending natural order, using compareValues.
 */
package app.colorcontrol.colormode.sourcematching.presenter

import app.ui.model.UIFixture

class SourceMatchSortComparator : Comparator<UIFixture> {
    override fun compare(a: UIFixture, b: UIFixture): Int = compareValues(a.name, b.name)
}
