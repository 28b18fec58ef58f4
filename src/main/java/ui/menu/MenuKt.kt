/*
 * Copies a menu's items, in index order, into a new mutable list.
 */
package ui.menu

import android.view.Menu
import android.view.MenuItem

val Menu.items: MutableList<MenuItem>
    get() {
        val list = mutableListOf<MenuItem>()
        for (i in 0 until size()) {
            list.add(getItem(i))
        }
        return list
    }
