/*
 * Converts app settings between the stored DBAppSetting row and the four Parameter subclasses, in
 * both directions. The row keeps the kind as a type string and every value as text. toDbAppSetting
 * encodes through settingTypeName and settingValueText, and toAppSetting decodes by switching on
 * the same four strings. Both directions pair shouldBeShownInSettingsScreen with optional,
 * isEnabled with enabled, displayOrdering with sortOrder and parseAsIPAddress with editable, so a
 * round trip keeps them.
 */
package app.mapper

import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter
import com.syrivel.stellar.storage.model.DBAppSetting

internal class DBAppSettingMapper {

    /**
     * Return a string describing the type of the parameter.
     */
    private fun settingTypeName(type: Parameter): String =
        when(type) {
            is BooleanParameter -> "bool"
            is LongParameter -> "number"
            is TextParameter -> "string"
            is OptionParameter -> "list"
            else -> throw IllegalArgumentException("Setting of type '${type::class.java.name}' is not supported.")
        }

    /**
     * The string value of a parameter of any supported type.
     */
    private fun settingValueText(type: Parameter): String =
        when(type) {
            is LongParameter -> type.timestamp.toString()
            is BooleanParameter -> if(type.value) "on" else "off"
            is TextParameter -> type.value
            is OptionParameter -> type.selectedIndex.toString()
            else -> throw IllegalArgumentException("Setting of type '${type::class.java.name}' is not supported.")
        }

    /**
     * Decodes the text value by type: "number" parses a Long, "list" parses an Int index, and
     * "bool" is true only for the exact text "on", so "off", "On" or "" all give false. A
     * non-numeric value for "number" or "list" throws NumberFormatException, and an unknown type
     * string throws Exception.
     */
    fun toAppSetting(type: DBAppSetting): Parameter {
        // A list setting comes back with an empty options list because only its index is stored,
        // so a row with value "2" loads as selectedIndex 2 with nothing to select from.
        return when(type.type) {
            "number" -> LongParameter(
                id = type.id,
                name = type.name,
                timestamp = type.value.toLong(),
                descriptionText = type.description,
                optional = type.shouldBeShownInSettingsScreen,
                enabled = type.isEnabled,
                sortOrder = type.displayOrdering
            )
            "string" -> TextParameter(
                id = type.id,
                name = type.name,
                value = type.value,
                descriptionText = type.description,
                optional = type.shouldBeShownInSettingsScreen,
                enabled = type.isEnabled,
                sortOrder =  type.displayOrdering,
                editable = type.parseAsIPAddress,
            )
            "bool" -> BooleanParameter(
                id = type.id,
                name = type.name,
                value = type.value == "on",
                descriptionText = type.description,
                optional = type.shouldBeShownInSettingsScreen,
                enabled = type.isEnabled,
                sortOrder =  type.displayOrdering
            )
            "list" -> OptionParameter(
                id = type.id,
                name = type.name,
                descriptionText = type.description,
                optional = type.shouldBeShownInSettingsScreen,
                enabled = type.isEnabled,
                sortOrder =  type.displayOrdering,
                selectedIndex = type.value.toInt(),
                options = listOf(),
            )
            else -> throw Exception("Invalid DBAppSetting type " + type.type)
        }
    }

    /**
     * Any Parameter other than the four handled subclasses throws IllegalArgumentException from
     * the helpers. parseAsIPAddress is true only for a TextParameter with editable set. For
     * example, a BooleanParameter with value true stores type "bool", value "on" and
     * parseAsIPAddress false.
     */
    fun toDbAppSetting(type: Parameter): DBAppSetting {
        return DBAppSetting(
            id = type.id,
            name = type.name,
            type = settingTypeName(type),
            value = settingValueText(type),
            description = type.descriptionText,
            shouldBeShownInSettingsScreen = type.optional,
            isEnabled = type.enabled,
            displayOrdering = type.sortOrder,
            parseAsIPAddress = (type is TextParameter && type.editable)
        )
    }
}
