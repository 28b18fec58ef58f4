/*
 * Orders parameters by ascending sortOrder, so the presenter can sort the settings list before
 * showing it.
 */
package app.appsettings

import app.scene.model.parameter.Parameter

class SettingsComparator : Comparator<Parameter> {

    override fun compare(first: Parameter, second: Parameter): Int
            = compareValues(first.sortOrder, second.sortOrder)

}
