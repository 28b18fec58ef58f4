/*
 * Fetches sharable scenes, their color information and exported bytes for a prepared scene. Every
 * call takes a workspace id, scene id and access token, and each result type is nullable.
 */
package app.sync

import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene

interface SharingClient {
    fun getSharableScene(
        workspaceId: String,
        sceneId: String,
        accessToken: String
    ): SharableScene?

    fun getSharableColorInformation(
        workspaceId: String,
        sceneId: String,
        colorInformationId: String,
        accessToken: String
    ): SharableColorInformation?

    fun exportBytes(
        workspaceId: String,
        sceneId: String,
        preparedSceneId: String,
        accessToken: String
    ): ByteArray?
}
