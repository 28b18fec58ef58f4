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

import f.e.a.y.h.a
import f.e.a.y.h.b
import f.e.a.y.h.d_2
import f.e.a.y.h.g_2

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

    private val router = a()
    private val gson = f.d.b.e_2()

    // First non-loopback IPv4 address of this device.
    override fun getName(): String? {
        try {
            val localAddresses = Collections.list(NetworkInterface.getNetworkInterfaces())
                .flatMap { Collections.list(it.inetAddresses) }
                .filterNot { it.isLoopbackAddress }.map { it.hostAddress }
            val address = localAddresses.filter { it.indexOf(':') < 0 }.firstOrNull()
            return address
        } catch (e: Exception) {
            e.logThrowable()
        }
        return null
    }

    override fun start() {
        registerColorInformationRoute(router)
        registerPlotRoute(router)
        registerSceneRoute(router)
        router.e(51988)
    }

    override fun stop() = router.k()

    private fun registerColorInformationRoute(router: a) {
        router.c(
            colorInformationPath("(.*)", "(.*)", "(.*)"),
            object : g_2 {
                override fun a(
                    request: b,
                    response: d_2
                ) {
                    launchLiveSync {
                        val projectName = URLDecoder.decode(request.k().group(1), "UTF-8")
                        val sceneName = URLDecoder.decode(request.k().group(2), "UTF-8")

                        val scene = getSceneForProjectUseCase.findScene(projectName, sceneName)
                        if (scene == null) {
                            respondNotFound(response, scenePath = scenePath(projectName, sceneName))
                            return@launchLiveSync
                        }

                        val colorControllableUniqueName =
                            URLDecoder.decode(request.k().group(3), "UTF-8")

                        val colorControllable = getColorControllablesUseCase.getColorControllablesForScene(scene.id)
                            .find { colorControllable ->
                                colorControllable.displayName == colorControllableUniqueName
                            }

                        if (colorControllable == null) {
                            respondNotFound(
                                response,
                                scenePath = colorControllablesPath(
                                    projectName, sceneName, colorControllableUniqueName
                                )
                            )
                            return@launchLiveSync
                        }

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

                        val sharableColorInformation =
                            sharableMapper.toSharableColorInformation(colorInformation)
                        val sharableColorInformationJson = gson.m(sharableColorInformation)

                        colorInformationPath(projectName, sceneName, colorControllableUniqueName)
                            .let { "--> $it\n$sharableColorInformationJson" }
                            .logVerbose()
                        response.n("application/json", sharableColorInformationJson)
                    }
                }
            })
    }

    private fun registerPlotRoute(router: a) {
        router.c(lightplotPath("(.*)", "(.*)", "(.*)"), object : g_2 {
            override fun a(request: b, response: d_2) {
                launchLiveSync {
                    val projectName = URLDecoder.decode(request.k().group(1), "UTF-8")
                    val sceneName = URLDecoder.decode(request.k().group(2), "UTF-8")
                    val plotId = URLDecoder.decode(request.k().group(3), "UTF-8")

                    val fetched = getPlotContentOrNullUseCase.getPlotContent(plotId)
                    if (fetched == null) {
                        respondNotFound(response, lightplotPath(projectName, sceneName, plotId))
                        return@launchLiveSync
                    }
                    val bufferedInputStream = ByteArrayInputStream(fetched)
                    lightplotPath(projectName, sceneName, plotId).let { "--> $it" }.logVerbose()
                    response.e(bufferedInputStream, fetched.size)
                }
            }
        })
    }

    private fun registerSceneRoute(router: a) {
        router.c(scenePath("(.*)", "(.*)"), object : g_2 {
            override fun a(request: b, response: d_2) {
                launchLiveSync {
                    val projectName = URLDecoder.decode(request.k().group(1), "UTF-8")
                    val sceneName = URLDecoder.decode(request.k().group(2), "UTF-8")

                    val scene = getSceneForProjectUseCase.findScene(projectName, sceneName)

                    if (scene == null) {
                        respondNotFound(response, scenePath = scenePath(projectName, sceneName))
                        return@launchLiveSync
                    }

                    val sharableScene = sharableMapper.toSharableScene(scene, false)
                    val sharableSceneJson = gson.m(sharableScene)

                    scenePath(projectName, sceneName)
                        .let { "--> $it\n$sharableSceneJson" }
                        .logVerbose()
                    response.n("application/json", sharableSceneJson)
                }
            }
        })
    }

    private fun colorControllablesPath(projectName: String, sceneName: String, unique: String) = listOf(
        scenePath(projectName, sceneName), "colorControllables", unique
    ).joinToString("/")

    private fun colorInformationPath(projectName: String, sceneName: String, unique: String) =
        listOf(colorControllablesPath(projectName, sceneName, unique), "colorInformation")
            .joinToString("/")

    private fun lightplotPath(projectName: String, sceneName: String, plotId: String) = listOf(
        scenePath(projectName, sceneName), "lightplot", plotId
    ).joinToString("/")

    private fun scenePath(projectName: String, sceneName: String) =
        listOf("projects", projectName, "scenes", sceneName).joinToString(separator = "/", prefix = "/")

    private fun respondNotFound(response: d_2, scenePath: String) {
        val message = "$scenePath not found."
        message.logVerbose()
        response.i(404)
        response.f(message)
    }
}
