/*
 * Orders rows by colorControllable name; each argument is cast to UiColorControllable, so other
 * types throw.
 */
package app.plot.setup.presenter

import app.ui.model.UiColorControllable

class SortByNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as UiColorControllable).colorControllable.name, (o2 as UiColorControllable).colorControllable.name)
    }
}
