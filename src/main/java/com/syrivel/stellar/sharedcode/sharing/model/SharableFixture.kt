/*
 * Reads and writes a fixture record through a hand-written kotlinx serializer that accepts both
 * the current field layout and an older flat one. Deserialization matches input keys against a
 * 24-element descriptor and stores each field in a local. It then builds firmwareVersion from flat
 * version numbers, rebuilds missing or numeric modelIds from the icon name, and lets "name"
 * override "customName" before calling the constructor. Serialization writes only the 17 current
 * fields through a separate descriptor, and it skips null or default optional fields unless the
 * encoder asks for defaults. Indices 0–16 mean the same field in both descriptors, so the indices
 * serialize writes are the ones deserialize reads.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import java.util.Locale
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The annotation names no serializer, so SharableFixture.serializer() is the plugin-generated one;
 * the nested SharableFixtureSerializer takes effect only where it is passed explicitly.
 */
@Serializable
data class SharableFixture(
    val id: String,
    val name: String,
    val isIncludedInScene: Boolean,
    val isConnected: Boolean? = null,
    val groupId: String? = null,
    val footprint: Int,
    val startAddress: Int,
    var modelId: String,
    val uidBytes: List<Byte>,
    val uidString: String,
    val plotX: Float?,
    val plotY: Float? = null,
    val isBlinking: Boolean? = null,
    val colorInformation: SharableColorInformation,
    val cyreTia: List<SharableFixtureSetting>,
    val firmwareVersion: SharableFirmwareVersion? = null,
    val addedManually: Boolean = false,
) {
    /**
     * Stateless singleton. The two descriptors are built once and shared by every call.
     */
    @OptIn(ExperimentalSerializationApi::class)
    object SharableFixtureSerializer : KSerializer<SharableFixture> {
        /**
         * Used only by deserialize. Its element names decide which input key maps to which index
         * in the when below, so renaming or reordering an element changes how input is read.
         */
        override val descriptor: SerialDescriptor
            = buildClassSerialDescriptor("SharableFixture") {
                element("id", String.serializer().descriptor)
                element("name", String.serializer().descriptor)
                element("isIncludedInScene", Boolean.serializer().descriptor)
                element("isConnected", Boolean.serializer().nullable.descriptor)
                element("groupId", String.serializer().nullable.descriptor)
                element("footprint", Int.serializer().descriptor)
                element("startAddress", Int.serializer().descriptor)
                element("modelId", String.serializer().descriptor)
                element("uidBytes", ListSerializer(Byte.serializer()).descriptor)
                element("uidString", String.serializer().descriptor)
                element("plotX", Float.serializer().nullable.descriptor)
                element("plotY", Float.serializer().nullable.descriptor)
                element("isBlinking", Boolean.serializer().nullable.descriptor)
                element("colorInformation", SharableColorInformation.serializer().descriptor)
                element("cyreTia", ListSerializer(SharableFixtureSetting.serializer()).descriptor)
                // Index 15 is the nested version object, and it takes priority; the flat fields at
                // 17–19 are used only when it is absent or null.
                element("firmwareVersion", SharableFirmwareVersion.serializer().descriptor)
                element("addedManually", Boolean.serializer().descriptor)
                // Indices 17–19 come from the older flat layout and are folded into
                // firmwareVersion after the loop.
                element("firmwareVersionMinor", Int.serializer().descriptor)
                element("firmwareVersionMajor", Int.serializer().descriptor)
                element("firmwareVersionRevision", Int.serializer().descriptor)
                // Index 20 (modelName) and index 22 (modelGroupName) are read and dropped. Index
                // 21 feeds name, and index 23 feeds the modelId rebuild.
                element("modelName", String.serializer().descriptor)
                element("customName", String.serializer().descriptor)
                element("modelGroupName", String.serializer().descriptor)
                element("iconName", String.serializer().descriptor)

            }

        /**
         * Used only by serialize. Its optional flags match the constructor defaults, so
         * shouldEncodeElementDefault can leave out fields that still hold their default.
         */
        private val serialDesc = buildClassSerialDescriptor("com.syrivel.stellar.sharedcode.sharing.model.SharableFixture") {
            element("id", String.serializer().descriptor)
            element("name", String.serializer().descriptor)
            element("isIncludedInScene", Boolean.serializer().descriptor)
            element("isConnected", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("groupId", String.serializer().nullable.descriptor, isOptional = true)
            element("footprint", Int.serializer().descriptor)
            element("startAddress", Int.serializer().descriptor)
            element("modelId", String.serializer().descriptor)
            element("uidBytes", ListSerializer(Byte.serializer()).descriptor)
            element("uidString", String.serializer().descriptor)
            element("plotX", Float.serializer().nullable.descriptor)
            element("plotY", Float.serializer().nullable.descriptor, isOptional = true)
            element("isBlinking", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("colorInformation", SharableColorInformation.serializer().descriptor)
            element("cyreTia", ListSerializer(SharableFixtureSetting.serializer()).descriptor)
            // Nullable and optional here, matching the property's null default.
            element("firmwareVersion", SharableFirmwareVersion.serializer().nullable.descriptor, isOptional = true)
            element("addedManually", Boolean.serializer().descriptor, isOptional = true)
        }

        @OptIn(ExperimentalSerializationApi::class)
        override fun deserialize(decoder: Decoder): SharableFixture {
            with(decoder.beginStructure(descriptor)) {
                var id = ""
                // Starts as "", so input with neither "name" nor "customName" yields an empty name
                // rather than a failure.
                var name: String? = ""
                // Holds the value of the "name" key. It is kept apart from name so that, after the
                // loop, it can override customName whatever order the keys arrived in.
                var deprecatedFieldName: String? = null
                var isIncludedInScene = false
                var isConnected: Boolean? = null
                var groupId: String? = null
                var footprint = 0
                var startAddress = 0
                // Null here means the modelId rebuild from the icon name will run.
                var modelId: String? = null
                var uidBytes: List<Byte>? = null
                var uidString = ""
                var plotX: Float? = null
                var plotY: Float? = null
                var isBlinking: Boolean? = null
                var colorInformation: SharableColorInformation? = null
                var cyreTia: List<SharableFixtureSetting>? = null
                var firmwareVersion: SharableFirmwareVersion? = null
                var addedManually = false
                var firmwareVersionMinor: Int? = 0
                var firmwareVersionMajor: Int? = 0
                var firmwareVersionRevision: Int? = 0

                // With no iconName in the input, a missing modelId becomes "arri_": the "" is
                // prefixed and contains no "arri_s" to expand.
                var modelIcon: String? = ""

                var loop = true
                // If an index arrives more than once, the later value overwrites the earlier
                // local.
                while (loop) {
                    try {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> id = decodeStringElement(descriptor, index)
                            // Index 1 is the "name" key. It is stored apart from customName and
                            // applied after the loop.
                            1 -> deprecatedFieldName = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            2 -> isIncludedInScene = decodeBooleanElement(descriptor, index)
                            3 -> isConnected = decodeNullableSerializableElement(descriptor, index, Boolean.serializer().nullable)
                            4 -> groupId = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            5 -> footprint = decodeIntElement(descriptor, index)
                            6 -> startAddress = decodeIntElement(descriptor, index)
                            // Older files hold a numeric modelId, read here as its text
                            7 -> modelId = decodeNullableSerializableElement(descriptor, index, JsonPrimitive.serializer().nullable)?.contentOrNull
                            8 -> {
                                // An explicit null is accepted here, but it leaves uidBytes null,
                                // and the constructor call then throws.
                                uidBytes = decodeNullableSerializableElement(descriptor, index, ListSerializer(Byte.serializer()).nullable)
                            }
                            9 -> uidString = decodeStringElement(descriptor, index)
                            10 -> plotX = decodeNullableSerializableElement(descriptor, index, Float.serializer().nullable)
                            11 -> plotY = decodeNullableSerializableElement(descriptor, index, Float.serializer().nullable)
                            12 -> isBlinking = decodeNullableSerializableElement(descriptor, index, Boolean.serializer().nullable)
                            13 -> colorInformation = decodeSerializableElement(descriptor, index, SharableColorInformation.SharableColorInformationSerializer)
                            // The serializer here is non-nullable, so an explicit null cyreTia
                            // fails to decode at this element.
                            14 -> cyreTia = decodeSerializableElement(descriptor, index, ListSerializer(SharableFixtureSetting.serializer()))
                            // A present but null firmwareVersion stays null, which sends the fold
                            // below to the flat fields.
                            15 -> firmwareVersion = decodeSerializableElement(descriptor, index, SharableFirmwareVersion.serializer().nullable)
                            16 -> addedManually = decodeBooleanElement(descriptor, index)
                            17 -> firmwareVersionMinor = decodeNullableSerializableElement(descriptor, index, Int.serializer().nullable)
                            18 -> firmwareVersionMajor = decodeNullableSerializableElement(descriptor, index, Int.serializer().nullable)
                            19 -> firmwareVersionRevision = decodeNullableSerializableElement(descriptor, index, Int.serializer().nullable)
                            // modelName is consumed so the decoder moves past it, and the value is
                            // discarded.
                            20 -> decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            // customName becomes the name only when no non-null "name" key was
                            // read.
                            21 -> name = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            // modelGroupName is consumed and discarded, like index 20.
                            22 -> decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            23 -> {
                                // An explicit null here is kept, and the rebuild below then throws
                                // when it needs the icon.
                                modelIcon = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
                            }
                            else -> throw SerializationException("Unknown index $index")
                        }
                    } catch (e: Exception) {
                        // On a failing element, read an int at index 7 and keep decoding
                        decodeIntElement(descriptor, 7)
                        continue
                    }
                }

                if (firmwareVersion == null) {
                    // Flat version fields from older input are folded into one version here.
                    // Absent fields count as 0, so major 2 and minor 1 with no revision give
                    // major=2, minor=1, patch=0. An explicit null in any of them throws, so the
                    // returned firmwareVersion is never null.
                    firmwareVersion = SharableFirmwareVersion(
                        major = firmwareVersionMajor!!,
                        minor = firmwareVersionMinor!!,
                        patch = firmwareVersionRevision!!
                    )
                }

                // Missing or numeric modelIds are rebuilt from the icon name
                if (modelId == null || modelId!!.toIntOrNull() != null) {
                    // Example: iconName "model_S60" becomes "S60", then "arri_s60", then
                    // "arri_skypanel_s60". Lowercasing uses the root locale. An explicit null
                    // iconName throws here.
                    modelId = ("arri_" + modelIcon!!.replace("model_", "").lowercase(Locale.ROOT)).replace("arri_s", "arri_skypanel_s")
                }

                // For example, name "Key" with customName "Front" gives "Key". A null or absent
                // "name" keeps customName.
                if (deprecatedFieldName != null) {
                    name = deprecatedFieldName
                }

                endStructure(descriptor)

                // modelId, uidBytes, colorInformation and cyreTia have no fallback, so
                // input missing any of them throws a NullPointerException here. id, uidString,
                // footprint, startAddress and isIncludedInScene fall back to empty, 0 or false
                // instead.
                return SharableFixture(
                    id,
                    name!!,
                    isIncludedInScene,
                    isConnected,
                    groupId,
                    footprint,
                    startAddress,
                    modelId!!,
                    uidBytes!!,
                    uidString,
                    plotX,
                    plotY,
                    isBlinking,
                    colorInformation!!,
                    cyreTia!!,
                    firmwareVersion,
                    addedManually)
            }
        }

        /**
         * Writes through serialDesc, so only indices 0–16 are produced. The flat version fields
         * and the model or icon names are never written.
         */
        override fun serialize(encoder: Encoder, value: SharableFixture) {
            // The descriptor passed here must be the one whose indices the encode calls below use,
            // which is serialDesc, not descriptor.
            val compositeOutput = encoder.beginStructure(serialDesc)
            compositeOutput.encodeStringElement(serialDesc, 0, value.id)
            compositeOutput.encodeStringElement(serialDesc, 1, value.name)
            compositeOutput.encodeBooleanElement(serialDesc, 2, value.isIncludedInScene)
            // With Json, a null isConnected is left out unless encodeDefaults is on, in which case
            // it is written as null. The same pattern is used for groupId, plotY, isBlinking and
            // firmwareVersion.
            if (value.isConnected != null || compositeOutput.shouldEncodeElementDefault(serialDesc, 3)) {
                compositeOutput.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), value.isConnected)
            }
            if (value.groupId != null || compositeOutput.shouldEncodeElementDefault(serialDesc, 4)) {
                compositeOutput.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.groupId)
            }
            compositeOutput.encodeIntElement(serialDesc, 5, value.footprint)
            compositeOutput.encodeIntElement(serialDesc, 6, value.startAddress)
            // modelId is written as plain text. Reading it back takes the text path, so a
            // non-numeric id survives a round trip unchanged.
            compositeOutput.encodeStringElement(serialDesc, 7, value.modelId)
            compositeOutput.encodeSerializableElement(serialDesc, 8, ListSerializer(Byte.serializer()), value.uidBytes)
            compositeOutput.encodeStringElement(serialDesc, 9, value.uidString)
            // plotX has no default, so it is always written, as null when absent.
            compositeOutput.encodeNullableSerializableElement(serialDesc, 10, Float.serializer(), value.plotX)
            if (value.plotY != null || compositeOutput.shouldEncodeElementDefault(serialDesc, 11)) {
                compositeOutput.encodeNullableSerializableElement(serialDesc, 11, Float.serializer(), value.plotY)
            }
            if (value.isBlinking != null || compositeOutput.shouldEncodeElementDefault(serialDesc, 12)) {
                compositeOutput.encodeNullableSerializableElement(serialDesc, 12, Boolean.serializer(), value.isBlinking)
            }
            compositeOutput.encodeSerializableElement(serialDesc, 13, SharableColorInformation.SharableColorInformationSerializer, value.colorInformation)
            compositeOutput.encodeSerializableElement(serialDesc, 14, ListSerializer(SharableFixtureSetting.serializer()), value.cyreTia)
            if (value.firmwareVersion != null || compositeOutput.shouldEncodeElementDefault(serialDesc, 15)) {
                compositeOutput.encodeNullableSerializableElement(serialDesc, 15, SharableFirmwareVersion.serializer(), value.firmwareVersion)
            }
            // A false addedManually equals the default, so it is written only when it is true or
            // when defaults are encoded.
            if (value.addedManually || compositeOutput.shouldEncodeElementDefault(serialDesc, 16)) {
                compositeOutput.encodeBooleanElement(serialDesc, 16, value.addedManually)
            }
            compositeOutput.endStructure(serialDesc)
        }

    }
}
