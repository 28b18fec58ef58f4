package app.usecase.config

import app.content.source.AssetRepository
import app.fixture.model.XYCCTPoint

class GetDefaultColorModesUseCase(
    private val configuration: AssetRepository
) {
    fun getDefaultColorModes(): List<XYCCTPoint> {
        // One XYCCTPoint per curve, in the same order, copying x, y and cct.
        return configuration.xyCctCurves.map { curve -> curve.let {
            XYCCTPoint(it.x, it.y, it.cct)
        }}
    }
}
