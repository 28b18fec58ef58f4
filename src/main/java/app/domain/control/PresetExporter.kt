/*
 * Turns a list of presets into one string using the serializer's list formatting.
 */
package app.domain.control

import app.fixture.model.Preset
import app.io.service.ProjectFileSerializer

class PresetExporter(private val presetImportExportController: ProjectFileSerializer) {
    fun exportPresets(presets: List<Preset>): String {
        return presetImportExportController.formatList(presets)
    }
}
