/*
 * Checks the kotlinx.serialization config models with the default Json. Snake_case JSON keys must
 * map onto the properties, and absent optional keys must decode as null and be left out when
 * written back. A missing required key must be reported by its JSON name. App settings of four
 * kinds and a profile parameter must decode, with defaults for omitted fields.
 */
package config

import app.config.cyretia.ConfigRdmFixtureSetting
import app.config.cyretia.ConfigRdmFixtureSettingType
import app.config.cyretia.Option
import app.content.config.appsettings.ConfigAppSettings
import config.profile.ConfigParameter
import config.profile.ConfigParameterCategory
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigModelsTest {
    /**
     * Reads and writes the top-level JSON array of settings.
     */
    private val settings = ListSerializer(ConfigRdmFixtureSetting.serializer())

    @Test
    fun readsRdmSettingsWithSnakeCaseKeysAndWritesThemBackWithoutAbsentOptionals() {
        // Key order differs between the entries and does not matter; the second has no options, no
        // parameter_id_hex and no description.
        val text = """[{"type":"LIST","name":"Fan","should_be_identical_for_groups":true,"should_be_shown_in_settings_screen":false,
            "parameter_id_hex":"0x8001","options":[{"value":2,"name":"Quiet"}]},
            {"name":"Dim","should_be_identical_for_groups":false,"should_be_shown_in_settings_screen":true,"type":"BOOL"}]"""
        val decoded = Json.decodeFromString(settings, text)
        assertEquals(ConfigRdmFixtureSetting("Fan", null, true, false, "0x8001", ConfigRdmFixtureSettingType.LIST,
            listOf(Option("Quiet", 2))), decoded[0])
        assertNull(decoded[1].options)

        val written = Json.encodeToString(settings, decoded)
        // The default Json skips properties equal to their defaults, so null optionals leave
        // neither a key nor a null in the text, and decoding the text gives the same list.
        assertFalse(written.contains("description") || written.contains("null"))
        assertEquals(decoded, Json.decodeFromString(settings, written))
    }

    @Test
    fun aMissingRequiredKeyIsNamedWithTheSerialName() {
        val noType = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(ConfigRdmFixtureSetting.serializer(),
                """{"name":"Fan","should_be_identical_for_groups":true,"should_be_shown_in_settings_screen":false}""")
        }
        // The missing key is named as it appears in JSON; for Option it is value.
        assertEquals(listOf("type"), noType.missingFields)
        val noValue = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(Option.serializer(), """{"name":"Quiet"}""")
        }
        assertEquals(listOf("value"), noValue.missingFields)
    }

    @Test
    fun readsAppSettingsOfAllFourKindsAndParameterDefaults() {
        // Shared fields spliced into each of the four kinds below.
        val base = """"name":"n","description":"d","should_be_shown_in_settings_screen":true,"is_enabled":true"""
        val app = Json.decodeFromString(ConfigAppSettings.serializer(), """{
            "boolean":[{"id":"b",$base,"is_on":true}],
            "number":[{"id":"t",$base,"display_ordering":2,"number":1700000000000}],
            "string":[{"id":"s",$base,"value":"127.0.0.1","parse_as_ip_address":true}],
            "list":[{"id":"l",$base,"options":["a","b"],"current_index":1}]}""")
        assertNull(app.booleanSettings[0].displayOrdering)
        assertEquals(2, app.numberSettings[0].displayOrdering)
        // 1700000000000 exceeds the Int range, so the number reads as a Long.
        assertEquals(1700000000000L, app.numberSettings[0].number)
        assertEquals(true, app.stringSettings[0].parseAsIpAddress)
        assertEquals(listOf("a", "b"), app.listSettings[0].options)

        // Only name and category given; equality with the two-argument constructor shows the other
        // fields take defaults.
        val parameter = Json.decodeFromString(ConfigParameter.serializer(), """{"name":"Dimmer","category":"COMBINED_RANGE"}""")
        assertEquals(ConfigParameter("Dimmer", ConfigParameterCategory.COMBINED_RANGE), parameter)
    }
}
