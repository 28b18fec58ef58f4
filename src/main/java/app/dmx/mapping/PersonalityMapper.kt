/*
 * Copies a config personality's name, footprint, mode and 16-bit flag into a DmxPersonality.
 */
package app.dmx.mapping

import app.dmx.model.DmxPersonality
import config.profile.ConfigPersonality

class PersonalityMapper {
    fun map(personality: ConfigPersonality) =
        DmxPersonality(personality.name, personality.footprint, personality.mode, personality.is16Bit)
}
