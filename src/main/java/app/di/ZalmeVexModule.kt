/*
 * Binds DevicePresenter to an AddZalmeVexManuallyPresenter built from this module's DeviceListView
 * and four collaborators resolved from the graph.
 */
package app.di

import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.util.Labeled
import app.network.AddZalmeVexManuallyPresenter
import app.network.DeviceListView
import app.network.DevicePresenter
import zalmevex.usecases.SaveZalmeVexUseCase
import dagger.Module
import dagger.Provides
import port.usecases.SavePortUseCase

/**
 * The view here is non-null, so this module cannot be constructed without one.
 */
@Module
class ZalmeVexModule(private val view: DeviceListView) {

	/**
	 * This is unscoped, so each injection builds a new AddZalmeVexManuallyPresenter.
	 */
	@Provides
	fun provideZalmeVexPresenter(
			getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
			idGenerator: Labeled,
			createZalmeVexUseCase: SaveZalmeVexUseCase,
			createPortUseCase: SavePortUseCase
	): DevicePresenter = AddZalmeVexManuallyPresenter(view, getCurrentSceneUseCase, idGenerator, createZalmeVexUseCase, createPortUseCase)
}
