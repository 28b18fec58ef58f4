/*
 * Hand-written serializer for a name and integer value pair, used as the item type of a fixture
 * setting's options list. serialize opens a structure, delegates to the companion write helper and
 * closes it. deserialize reads both fields, either sequentially or through an index loop, and
 * requires both of them.
 */
package app.config.cyretia

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Serializable(with = Option.Serializer::class)
data class Option(
    val name: String,
    val value: Int
) {
    companion object {
        @JvmStatic
        fun write(self: Option, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.name)
            output.encodeIntElement(serialDesc, 1, self.value)
        }
    }

    object Serializer : KSerializer<Option> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.syrivel.stellar.sharedcode.config.model.cyretia.Option") {
                // Here the keys equal the property names, unlike the snake_case keys of the
                // enclosing setting.
                val children = childSerializers()
                element("name", children[0].descriptor)
                element("value", children[1].descriptor)
            }

        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), Int.serializer())
        }

        override fun deserialize(decoder: Decoder): Option {
            val dec = decoder.beginStructure(descriptor)
            var name: String? = null
            // This starts as a nullable Int so that a missing value is detected rather than
            // silently becoming 0.
            var value: Int? = null
            if (dec.decodeSequentially()) {
                // The format delivers every element in declaration order
                name = dec.decodeStringElement(descriptor, 0)
                value = dec.decodeIntElement(descriptor, 1)
            } else {
                loop@ while (true) {
                    // An index other than 0 or 1 throws a SerializationException. A repeated key
                    // overwrites the value read earlier.
                    when (val i = dec.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break@loop
                        0 -> {
                            name = dec.decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            value = dec.decodeIntElement(descriptor, 1)
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            dec.endStructure(descriptor)
            // Name is checked first, so input lacking both keys reports name. A value of 0 is
            // valid and passes.
            return Option(
                name ?: throw MissingFieldException("name", descriptor.serialName),
                value ?: throw MissingFieldException("value", descriptor.serialName)
            )
        }

        override fun serialize(encoder: Encoder, value: Option) {
            val compositeOutput = encoder.beginStructure(descriptor)
            write(value, compositeOutput, descriptor)
            compositeOutput.endStructure(descriptor)
        }
    }
}
