/*
 * Runs an embedded HTTP server on port 51988 that answers the three GET paths declared by
 * RemoteSyncApi with this device's scenes, plot bytes and color information. start() registers
 * each route on the shared AsyncHttpServer, using a regex built from the same path helpers that
 * later shape log lines and 404 messages, then listens; stop() shuts that server down. Each
 * request decodes its captured path segments and looks data up through the injected use cases. It
 * then sends JSON from the single Gson instance, a byte stream, or a 404 whose text names the
 * missing path. The name property reports an IPv4 address of the device, or null.
 */
package app.sync.impl

import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.concurrency.launchLiveSync
import app.domain.plot.PlotContentReader
import app.domain.scene.FindSceneUseCase
import app.fixture.util.logThrowable
import app.fixture.util.logVerbose
import app.sharing.SharableMapper
import app.sync.SyncLifecycle
import app.usecases.colorinformation.GetColorInformationOrNullUseCase

import com.google.gson.Gson
import com.koushikdutta.async.http.server.AsyncHttpServer
import com.koushikdutta.async.http.server.AsyncHttpServerRequest
import com.koushikdutta.async.http.server.AsyncHttpServerResponse
import com.koushikdutta.async.http.server.HttpServerRequestCallback

import java.io.ByteArrayInputStream
import java.net.NetworkInterface
import java.net.URLDecoder
import java.util.Collections

class LiveSyncServer(
    private val sharableMapper: SharableMapper,
    private val getSceneForProjectUseCase: FindSceneUseCase,
    private val getPlotContentOrNullUseCase: PlotContentReader,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val getColorInformationOrNullForColorControllableUseCase: GetColorInformationOrNullUseCase
) : SyncLifecycle {

    /**
     * One server instance carries every route, so start and stop act on the same object.
     */
    private val router = AsyncHttpServer()
    private val gson = Gson()

    // First non-loopback IPv4 address of this device.
    override val name: String?
        get() {
            try {
                // Collects every address of every network interface, drops loopback ones and keeps
                // their text form.
                val localAddresses = Collections.list(NetworkInterface.getNetworkInterfaces())
                    .flatMap { Collections.list(it.inetAddresses) }
                    .filterNot { it.isLoopbackAddress }.map { it.hostAddress }
                return localAddresses.filter { it.indexOf(':') < 0 }.firstOrNull()
            } catch (e: Exception) {
                // Any failure while enumerating interfaces is logged, and the getter falls through
                // to null instead of throwing.
                e.logThrowable()
            }
            return null
        }

    override fun start() {
        registerColorInformationRoute(router)
        registerPlotRoute(router)
        registerSceneRoute(router)
        // This port must match the one in RemoteSyncClient's base URL, or clients reach nothing.
        router.listen(51988)
    }

    override fun stop() = router.stop()

    private fun registerColorInformationRoute(router: AsyncHttpServer) {
        router.get(
            colorInformationPath("(.*)", "(.*)", "(.*)"),
            object : HttpServerRequestCallback {
                override fun onRequest(request: AsyncHttpServerRequest, response: AsyncHttpServerResponse) {
                    launchLiveSync {
                        // Segments arrive percent-encoded; decoding turns "My%20Show" into "My
                        // Show", and also turns "+" into a space, before the name lookups.
                        val projectName = URLDecoder.decode(request.matcher.group(1), "UTF-8")
                        val sceneName = URLDecoder.decode(request.matcher.group(2), "UTF-8")

                        // The scene is resolved first because its id scopes the controllable
                        // search; a miss reports only the scene path.
                        val scene = getSceneForProjectUseCase.findScene(projectName, sceneName)
                        if (scene == null) {
                            respondNotFound(response, scenePath = scenePath(projectName, sceneName))
                            return@launchLiveSync
                        }

                        val colorControllableUniqueName =
                            URLDecoder.decode(request.matcher.group(3), "UTF-8")

                        // Compares the URL's unique name with displayName; if several
                        // controllables share that name, find returns the first.
                        val colorControllable = getColorControllablesUseCase.getColorControllablesForScene(scene.id)
                            .find { colorControllable ->
                                colorControllable.displayName == colorControllableUniqueName
                            }

                        if (colorControllable == null) {
                            // The 404 text names the controllable path, e.g.
                            // "/projects/p/scenes/s/colorControllables/c not found."
                            respondNotFound(
                                response,
                                scenePath = colorControllablesPath(
                                    projectName, sceneName, colorControllableUniqueName
                                )
                            )
                            return@launchLiveSync
                        }

                        // Looked up by the controllable's id, not by its name.
                        val colorInformation = getColorInformationOrNullForColorControllableUseCase
                            .getColorInformationOrNull(colorControllable.id)

                        if (colorInformation == null) {
                            respondNotFound(
                                response,
                                scenePath = colorInformationPath(
                                    projectName, sceneName, colorControllableUniqueName
                                )
                            )
                            return@launchLiveSync
                        }

                        // Reached only when scene, controllable and color information all exist;
                        // mapping to the shared model keeps the JSON in the shape the client reads
                        // as SharableColorInformation.
                        val sharableColorInformation =
                            sharableMapper.toSharableColorInformation(colorInformation)
                        val sharableColorInformationJson = gson.toJson(sharableColorInformation)

                        colorInformationPath(projectName, sceneName, colorControllableUniqueName)
                            .let { "--> $it\n$sharableColorInformationJson" }
                            .logVerbose()
                        response.send("application/json", sharableColorInformationJson)
                    }
                }
            })
    }

    private fun registerPlotRoute(router: AsyncHttpServer) {
        router.get(lightplotPath("(.*)", "(.*)", "(.*)"), object : HttpServerRequestCallback {
            override fun onRequest(request: AsyncHttpServerRequest, response: AsyncHttpServerResponse) {
                launchLiveSync {
                    val projectName = URLDecoder.decode(request.matcher.group(1), "UTF-8")
                    val sceneName = URLDecoder.decode(request.matcher.group(2), "UTF-8")
                    val plotId = URLDecoder.decode(request.matcher.group(3), "UTF-8")

                    // Plot content is fetched by plotId alone; project and scene names only shape
                    // the log line and the 404 message.
                    val fetched = getPlotContentOrNullUseCase.getPlotContent(plotId)
                    if (fetched == null) {
                        respondNotFound(response, lightplotPath(projectName, sceneName, plotId))
                        return@launchLiveSync
                    }
                    val bufferedInputStream = ByteArrayInputStream(fetched)
                    lightplotPath(projectName, sceneName, plotId).let { "--> $it" }.logVerbose()
                    // The array's exact size is given as the stream length; an empty array sends a
                    // zero-length body, not a 404.
                    response.sendStream(bufferedInputStream, fetched.size.toLong())
                }
            }
        })
    }

    private fun registerSceneRoute(router: AsyncHttpServer) {
        router.get(scenePath("(.*)", "(.*)"), object : HttpServerRequestCallback {
            override fun onRequest(request: AsyncHttpServerRequest, response: AsyncHttpServerResponse) {
                launchLiveSync {
                    val projectName = URLDecoder.decode(request.matcher.group(1), "UTF-8")
                    val sceneName = URLDecoder.decode(request.matcher.group(2), "UTF-8")

                    val scene = getSceneForProjectUseCase.findScene(projectName, sceneName)

                    if (scene == null) {
                        respondNotFound(response, scenePath = scenePath(projectName, sceneName))
                        return@launchLiveSync
                    }

                    // Mapped to SharableScene, the type the client's getScene call deserializes.
                    val sharableScene = sharableMapper.toSharableScene(scene, false)
                    val sharableSceneJson = gson.toJson(sharableScene)

                    scenePath(projectName, sceneName)
                        .let { "--> $it\n$sharableSceneJson" }
                        .logVerbose()
                    response.send("application/json", sharableSceneJson)
                }
            }
        })
    }

    /**
     * For ("p", "s", "c") this gives "/projects/p/scenes/s/colorControllables/c"; values are
     * inserted as given, without encoding.
     */
    private fun colorControllablesPath(projectName: String, sceneName: String, unique: String) = listOf(
        scenePath(projectName, sceneName), "colorControllables", unique
    ).joinToString("/")

    private fun colorInformationPath(projectName: String, sceneName: String, unique: String) =
        listOf(colorControllablesPath(projectName, sceneName, unique), "colorInformation")
            .joinToString("/")

    private fun lightplotPath(projectName: String, sceneName: String, plotId: String) = listOf(
        scenePath(projectName, sceneName), "lightplot", plotId
    ).joinToString("/")

    /**
     * Only this helper adds the leading slash; the others build on its output, so every path
     * starts with "/projects/".
     */
    private fun scenePath(projectName: String, sceneName: String) =
        listOf("projects", projectName, "scenes", sceneName).joinToString(separator = "/", prefix = "/")

    /**
     * Logs the message, sets status 404 and sends the message as a plain body, which the client's
     * Retrofit call treats as unsuccessful.
     */
    private fun respondNotFound(response: AsyncHttpServerResponse, scenePath: String) {
        val message = "$scenePath not found."
        message.logVerbose()
        response.code(404)
        response.send(message)
    }
}
