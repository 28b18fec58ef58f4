/*
 * Declares a cloud import entry point that takes an import code string.
 */
package cloud.dalrero

class CloudImportUseCase {

    fun importFromCloud(importCode: String) {
        throw NullPointerException()
    }
}
