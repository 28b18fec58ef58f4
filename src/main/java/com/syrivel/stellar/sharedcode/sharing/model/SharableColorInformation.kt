/*
 * Decodes a colour controllable's shared colour state from data that may hold either colour mode
 * fields or personality fields, and maps both onto one model. The custom serializer's descriptor
 * lists six elements. deserialize reads them by index into local variables, then fills any missing
 * colour mode values from the personality ones before building the object. Encoding goes through
 * the class's generated serializer.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class SharableColorInformation(
    val colorControllableId: String,
    val blackout: Boolean,
    var currentColorModeName: String? = null,
    val colorModes: List<SharableColorMode>
) {

    object SharableColorInformationSerializer : KSerializer<SharableColorInformation> {
        /**
         * Element order fixes the indices matched in deserialize: 0 to 3 are the model's own
         * properties, and 4 and 5 are the personality elements.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SharableColorInformation") {
            element("colorControllableId", String.serializer().descriptor)
            element("blackout", Boolean.serializer().descriptor)
            element("currentColorModeName", String.serializer().descriptor)
            element("colorModes", ListSerializer(SharableColorMode.serializer()).descriptor)
            element("currentPersonalityName", String.serializer().descriptor)
            element("personalities", ListSerializer(SharableColorMode.serializer()).descriptor)
        }

        override fun deserialize(decoder: Decoder): SharableColorInformation {
            val composite = decoder.beginStructure(descriptor)
            var currentColorModeName: String? = null
            var currentPersonalityName: String? = null
            var colorModes: List<SharableColorMode>? = null
            var personalities: List<SharableColorMode>? = null
            // If the input has no id or blackout element, the result keeps these starting values.
            var colorControllableId = ""
            var blackout = false
            // Elements may arrive in any order, and each index overwrites its variable, so a
            // repeated element keeps its last value.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> colorControllableId = composite.decodeStringElement(descriptor, index)
                    1 -> blackout = composite.decodeBooleanElement(descriptor, index)
                    2 -> currentColorModeName = composite.decodeSerializableElement(
                        descriptor, index, String.serializer().nullable
                    )
                    3 -> colorModes = composite.decodeSerializableElement(
                        descriptor, index, ListSerializer(SharableColorMode.serializer()).nullable
                    )
                    4 -> currentPersonalityName = composite.decodeSerializableElement(
                        descriptor, index, String.serializer().nullable
                    )
                    5 -> personalities = composite.decodeSerializableElement(
                        descriptor, index, ListSerializer(SharableColorMode.serializer()).nullable
                    )
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            // Fall back to the personality fields when the colour mode fields are missing
            if (currentColorModeName == null) {
                // Colour mode values win when present. For example, input holding only
                // currentPersonalityName and personalities yields those values as
                // currentColorModeName and colorModes.
                currentColorModeName = currentPersonalityName
            }
            if (colorModes == null) {
                colorModes = personalities
            }
            composite.endStructure(descriptor)
            // Throws a NullPointerException when neither colorModes nor personalities was decoded
            // to a non-null list.
            return SharableColorInformation(colorControllableId, blackout, currentColorModeName, colorModes!!)
        }

        override fun serialize(encoder: Encoder, value: SharableColorInformation) {
            // Resolves to the generated serializer, which writes the class's own properties and no
            // personality elements.
            encoder.encodeSerializableValue(serializer(), value)
        }
    }
}
