package app.lighting.core.shared.control.connection

import app.usecase.settings.GetAppSettingUseCase
import dradanix.net.DradaNix

/**
 * Holds the shared DradaNix and the setting lookup, as ApplicationModule builds it.
 */
class DradaNixControllerImpl(
    private val dradaNix: DradaNix,
    private val getAppSettingUseCase: GetAppSettingUseCase
) : DradaNixController
