/*
 * Declares the Retrofit GET endpoints a client uses to ask a peer for a scene, a plot's raw
 * content, or a color controllable's color information. Each path parameter fills the matching
 * placeholder, and Gson-converted objects come back for scene and color information.
 */
package app.sync.api

import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface RemoteSyncApi {

    @GET("projects/{projectName}/scenes/{sceneName}")
    fun getScene(
        @Path("projectName") projectName: String,
        @Path("sceneName") sceneName: String
    ): Call<SharableScene>

    /**
     * Returned as an unparsed ResponseBody so the plot bytes reach the caller without any
     * converter.
     */
    @GET("projects/{projectName}/scenes/{sceneName}/lightplot/{plotId}")
    fun getPlotContent(
        @Path("projectName") projectName: String,
        @Path("sceneName") sceneName: String,
        @Path("plotId") plotId: String
    ): Call<ResponseBody>

    @GET("projects/{projectName}/scenes/{sceneName}/colorControllables/{colorControllableUniqueName}/colorInformation")
    fun getColorInformation(
        @Path("projectName") projectName: String,
        @Path("sceneName") sceneName: String,
        @Path("colorControllableUniqueName") colorControllableUniqueName: String
    ): Call<SharableColorInformation>
}
