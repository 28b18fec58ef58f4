/*
 * Holds a shared preset's id, name, creation timestamp, description and colour mode, with a
 * hand-written deserializer. The deserializer reads fields in the order the decoder reports them
 * and matches each by its position in the descriptor. It builds the preset once the structure
 * ends, taking the colour mode from "colorMode" or, failing that, from "personality".
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

@Serializable
data class SharablePreset(
    val id: String,
    val name: String,
    val creationDate: Long,
    val description: String,
    val colorMode: SharableColorMode
) {
    // Also accepts "personality" as a fallback for "colorMode"; serialization is plugin-generated
    @Serializer(forClass = SharablePreset::class)
    object SharablePresetSerializer : KSerializer<SharablePreset> {
        /**
         * Element positions 0–5 must match the branch numbers in deserialize, so reordering here
         * changes which field each index decodes.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("SharablePreset") {
                element("id", String.serializer().descriptor)
                element("name", String.serializer().descriptor)
                element("creationDate", Long.serializer().descriptor)
                element("description", String.serializer().descriptor)
                element("colorMode", SharableColorMode.serializer().descriptor)
                element("personality", SharableColorMode.serializer().descriptor)
            }

        override fun deserialize(decoder: Decoder): SharablePreset {
            val dec = decoder.beginStructure(descriptor)
            // Absent fields keep these defaults: empty strings and a creation date of 0.
            var id = ""
            var name = ""
            var creationDate = 0L;
            var description = ""
            var colorMode: SharableColorMode? = null
            var personality: SharableColorMode? = null

            // The loop ends only when the decoder returns DECODE_DONE.
            loop@ while(true){
                when(val i = dec.decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> id = dec.decodeStringElement(descriptor, i)
                    1 -> name = dec.decodeStringElement(descriptor, i)
                    2 -> creationDate = dec.decodeLongElement(descriptor, i)
                    3 -> description = dec.decodeStringElement(descriptor, i)
                    // This field is decoded as nullable, so an explicit null is accepted here and
                    // left to the fallback below.
                    4 -> colorMode = dec.decodeSerializableElement(descriptor, i, SharableColorMode.serializer().nullable)
                    5 -> personality = dec.decodeSerializableElement(descriptor, i, SharableColorMode.serializer().nullable)
                    else -> throw SerializationException("Unknown index $i")
                }
            }
            // colorMode wins when both are present, e.g. colorMode null with personality set
            // yields personality.
            val mode = colorMode ?: personality
            dec.endStructure(descriptor)
            // If neither field held a value, mode is null and !! throws a NullPointerException.
            return SharablePreset(id, name, creationDate, description, mode!!)
        }
    }

}
