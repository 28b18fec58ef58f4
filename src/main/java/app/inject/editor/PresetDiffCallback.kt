/*
 * Compares two lists of preset rows for DiffUtil. Rows match only when their types agree; after
 * that, preset rows are compared by their UIPreset and header rows by their header string.
 */
package app.inject.editor

import androidx.recyclerview.widget.DiffUtil
import app.inject.editor.PresetsAdapter.PresetItemType
import app.inject.editor.PresetsAdapter.PresetListItem

/**
 * Takes the new list first and the old list second; swapping them would turn insertions into
 * removals and the reverse.
 */
class PresetDiffCallback(
        private val newPresets: List<PresetListItem>,
        private val oldPresets: List<PresetListItem>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newPresets.size

    override fun getOldListSize(): Int = oldPresets.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldPresets[oldItemPosition].type == newPresets[newItemPosition].type
                && ((
                        oldPresets[oldItemPosition].type == PresetItemType.PRESET
                                && oldPresets[oldItemPosition].getPreset() == newPresets[newItemPosition].getPreset()) || (
                        oldPresets[oldItemPosition].type == PresetItemType.PRESET_HEADER
                                && oldPresets[oldItemPosition].getHeader() == newPresets[newItemPosition].getHeader())))
    }

    /**
     * Only the preset id is compared here. Two preset rows already judged the same item with equal
     * ids never report a content change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldPresets[oldItemPosition].type == newPresets[newItemPosition].type
                && ((
                        oldPresets[oldItemPosition].type == PresetItemType.PRESET
                        && oldPresets[oldItemPosition].getPreset().preset.id ==
                        newPresets[newItemPosition].getPreset().preset.id) || (
                        oldPresets[oldItemPosition].type == PresetItemType.PRESET_HEADER
                                && oldPresets[oldItemPosition].getHeader() == newPresets[newItemPosition].getHeader())))
    }

    /**
     * Returns the default DiffUtil payload, which is null, so changed rows get a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
