/*
 * Hand-written kotlinx.serialization support for a fixture setting record with seven properties,
 * four of them required. serialize opens a structure, hands the value to the companion write
 * helper and closes it. deserialize fills nullable locals, either in one sequential pass or
 * through an index loop, then builds the instance and throws MissingFieldException for any
 * required key that never arrived. The descriptor, childSerializers, write and deserialize all use
 * the same element indexes 0 to 6, so reordering one of them means reordering all four.
 */
package app.config.cyretia

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Kotlin serialization is routed to the custom Serializer below. The nullable properties default
 * to null so callers may omit them, while the two booleans and type have no defaults and must
 * always be given.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable(with = ConfigRdmFixtureSetting.Serializer::class)
data class ConfigRdmFixtureSetting (
    val name: String,
    val description: String? = null,
    val shouldBeIdenticalForGroups: Boolean,
    val shouldBeShownInSettingsScreen: Boolean,
    val parameterIdHex: String? = null,
    val type: ConfigRdmFixtureSettingType,
    val options: List<Option>? = null
) {
    companion object {
        @JvmStatic
        fun write(self: ConfigRdmFixtureSetting, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.name)
            // A non-null description is always written. A null one is written only when the format
            // is set to encode default values. Otherwise the key is left out, and deserialize
            // reads the missing key back as the same null.
            if (self.description != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.description)
            }
            output.encodeBooleanElement(serialDesc, 2, self.shouldBeIdenticalForGroups)
            output.encodeBooleanElement(serialDesc, 3, self.shouldBeShownInSettingsScreen)
            if (self.parameterIdHex != null || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), self.parameterIdHex)
            }
            output.encodeSerializableElement(serialDesc, 5, ConfigRdmFixtureSettingType.serializer(), self.type)
            // Options follow the same null-skipping rule. Each list item goes through Option's
            // serializer, so every item carries the keys name and value.
            if (self.options != null || output.shouldEncodeElementDefault(serialDesc, 6)) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    6,
                    ListSerializer(Option.serializer()),
                    self.options
                )
            }
        }
    }

    object Serializer : KSerializer<ConfigRdmFixtureSetting> {
        /**
         * Serial keys are snake_case and differ from the property names, so input must use these
         * keys. isOptional marks the elements whose properties default to null.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.syrivel.stellar.sharedcode.config.model.cyretia.ConfigRdmFixtureSetting") {
                // Taking each descriptor from childSerializers ties every key to the serializer at
                // the same index. The nullable wrappers make elements 1, 4 and 6 nullable in the
                // descriptor.
                val children = childSerializers()
                element("name", children[0].descriptor)
                element("description", children[1].descriptor, isOptional = true)
                element("should_be_identical_for_groups", children[2].descriptor)
                element("should_be_shown_in_settings_screen", children[3].descriptor)
                element("parameter_id_hex", children[4].descriptor, isOptional = true)
                element("type", children[5].descriptor)
                element("options", children[6].descriptor, isOptional = true)
            }

        /**
         * Index i of this array must match element i in the descriptor, in write and in
         * deserialize. If only one of them is reordered, keys get paired with the wrong types.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer(),
                String.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                String.serializer().nullable,
                ConfigRdmFixtureSettingType.serializer(),
                ListSerializer(Option.serializer()).nullable
            )
        }

        override fun deserialize(decoder: Decoder): ConfigRdmFixtureSetting {
            val dec = decoder.beginStructure(descriptor)
            // Every local starts at null so that, after decoding, a field the input never supplied
            // can be told apart. The required ones are nullable only for that check.
            var name: String? = null
            var description: String? = null
            var shouldBeIdenticalForGroups: Boolean? = null
            var shouldBeShownInSettingsScreen: Boolean? = null
            var parameterIdHex: String? = null
            var type: ConfigRdmFixtureSettingType? = null
            var options: List<Option>? = null
            // Formats that return true here read all seven elements in a single pass with no key
            // lookup. Formats that report each element index as they meet it take the loop below.
            if (dec.decodeSequentially()) {
                // The format delivers every element in declaration order
                name = dec.decodeStringElement(descriptor, 0)
                description = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer())
                shouldBeIdenticalForGroups = dec.decodeBooleanElement(descriptor, 2)
                shouldBeShownInSettingsScreen = dec.decodeBooleanElement(descriptor, 3)
                parameterIdHex = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer())
                type = dec.decodeSerializableElement(descriptor, 5, ConfigRdmFixtureSettingType.serializer())
                options = dec.decodeNullableSerializableElement(descriptor, 6, ListSerializer(Option.serializer()))
            } else {
                loop@ while (true) {
                    // An index outside 0 to 6 throws a SerializationException. A repeated string or
                    // boolean key overwrites the earlier value.
                    when (val i = dec.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break@loop
                        0 -> {
                            name = dec.decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            description = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), description)
                        }
                        2 -> {
                            shouldBeIdenticalForGroups = dec.decodeBooleanElement(descriptor, 2)
                        }
                        3 -> {
                            shouldBeShownInSettingsScreen = dec.decodeBooleanElement(descriptor, 3)
                        }
                        4 -> {
                            parameterIdHex = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), parameterIdHex)
                        }
                        5 -> {
                            type = dec.decodeSerializableElement(descriptor, 5, ConfigRdmFixtureSettingType.serializer(), type)
                        }
                        6 -> {
                            options = dec.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                ListSerializer(Option.serializer()),
                                options
                            )
                        }
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
            // The structure is closed before the required-field checks, so a missing field is
            // reported only after the whole object has been read.
            dec.endStructure(descriptor)
            // The arguments are checked left to right, so the first missing required key is the
            // one reported. For example, input holding only name and type lacks both booleans, and
            // the exception names should_be_identical_for_groups. A missing optional key just
            // yields null.
            return ConfigRdmFixtureSetting(
                name ?: throw MissingFieldException("name", descriptor.serialName),
                description,
                shouldBeIdenticalForGroups ?: throw MissingFieldException("should_be_identical_for_groups", descriptor.serialName),
                shouldBeShownInSettingsScreen
                    ?: throw MissingFieldException("should_be_shown_in_settings_screen", descriptor.serialName),
                parameterIdHex,
                type ?: throw MissingFieldException("type", descriptor.serialName),
                options
            )
        }

        /**
         * Uses the same descriptor that deserialize reads with, so the snake_case keys survive a
         * round trip.
         */
        override fun serialize(encoder: Encoder, value: ConfigRdmFixtureSetting) {
            val compositeOutput = encoder.beginStructure(descriptor)
            write(value, compositeOutput, descriptor)
            compositeOutput.endStructure(descriptor)
        }
    }
}
