package app.usecase.settings

import app.scene.model.parameter.LongParameter
import kotlin.random.Random

class RandomizeRdmUidUseCase (
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase
){

    fun randomizeRdmUid() {
        // Random.nextInt(10) yields 0 to 9, so the Byte conversion never overflows.
        val lastByte = Random.nextInt(10)
            .toByte()
        // This cast throws if the setting is missing or not a LongParameter.
        val setting = getAppSettingUseCase.getAppSetting("rdm_uid_last_byte") as LongParameter
        setting.timestamp = lastByte.toLong()
        updateAppSettingUseCase.updateAppSetting(setting)
    }
}
