/*
 * Fetches scenes, plot bytes and color information from another device's sync server, one blocking
 * HTTP call per method. A Retrofit service is built lazily for each IP address and cached. All
 * cached services share one OkHttpClient, whose interceptor logs full requests and responses at
 * verbose level. Each method returns null both for a non-success reply and for any thrown
 * exception, which is logged.
 */
package app.sync.impl

import app.fixture.util.logException
import app.fixture.util.logVerbose
import app.sync.SharingClient
import app.sync.api.RemoteSyncApi
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteSyncClient : SharingClient {

    private val serviceByHost = mutableMapOf<String, RemoteSyncApi>()
    private val loggingInterceptor = HttpLoggingInterceptor(HttpLogger()).apply { level = HttpLoggingInterceptor.Level.BODY }
    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply { addInterceptor(loggingInterceptor) }.build()

    /**
     * The first call for an address builds a service against port 51988 and stores it; later calls
     * reuse it, so the !! below reads the entry just checked or stored.
     */
    private fun getService(ipAddress: String): RemoteSyncApi {
        if (serviceByHost[ipAddress] == null) {
            serviceByHost[ipAddress] = Retrofit.Builder()
                .baseUrl("http://$ipAddress:51988/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RemoteSyncApi::class.java)
        }
        return serviceByHost[ipAddress]!!
    }

    override fun exportBytes(
        ipAddress: String,
        projectName: String,
        sceneName: String,
        plotId: String
    ): ByteArray? {
        return try {
            // execute() blocks the calling thread; body() is null for a non-2xx reply such as the
            // server's 404, and bytes() reads the whole body into memory.
            getService(ipAddress).getPlotContent(projectName, sceneName, plotId).execute().body()?.bytes()
        } catch (exception: Exception) {
            logException(exception)
            null
        }
    }

    override fun getSharableScene(ipAddress: String, projectName: String, sceneName: String): SharableScene? {
        return try {
            getService(ipAddress).getScene(projectName, sceneName).execute().body()
        } catch (exception: Exception) {
            logException(exception)
            null
        }
    }

    override fun getSharableColorInformation(
        ipAddress: String,
        projectName: String,
        sceneName: String,
        colorControllableUniqueName: String
    ): SharableColorInformation? {
        return try {
            getService(ipAddress)
                .getColorInformation(projectName, sceneName, colorControllableUniqueName)
                .execute()
                .body()
        } catch (exception: Exception) {
            logException(exception)
            null
        }
    }

    /**
     * Sends each OkHttp log line to the app's verbose logger.
     */
    private class HttpLogger : HttpLoggingInterceptor.Logger {

        override fun log(message: String) {
            message.logVerbose()
        }
    }
}
