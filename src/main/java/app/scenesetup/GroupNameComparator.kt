/*
 * Orders items by their colour controllable's name; each item must be a UiColorControllable, else
 * the cast throws.
 */
package app.scenesetup

import app.ui.model.UiColorControllable

class GroupNameComparator<T : Any> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as UiColorControllable).colorControllable.name,
            (o2 as UiColorControllable).colorControllable.name
        )
    }
}
