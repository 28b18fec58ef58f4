package app.usecase.config

import app.content.source.AssetRepository
import app.fixture.model.CctPoint

class GetDefaultColorModesUseCase(
    private val configuration: AssetRepository
) {
    fun getDefaultColorModes(): List<CctPoint> {
        // One CctPoint per curve, in the same order, copying x, y and cct.
        return configuration.xyCctCurves.map { curve -> curve.let {
            CctPoint(it.x, it.y, it.cct)
        }}
    }
}
