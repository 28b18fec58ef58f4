/*
 * Implements the Clock interface on top of two LongParameter app settings: the start time is kept
 * in "trial_duration" and the end time in "date_of_last_purchase". Each call loads the whole
 * settings list, picks the setting by id with first, and casts it. For writes, it changes the
 * timestamp on that fetched object and hands the same object to the update use case.
 */
package app.repository

import app.scene.model.parameter.LongParameter
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.UpdateAppSettingUseCase

class AppSettingRepository2(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
) : app.store.Clock {

    /**
     * The start time is stored as the timestamp of the "trial_duration" setting. first throws if
     * that setting is absent, and the cast throws if it is not a LongParameter.
     */
    override fun setStartTime(startDate: Long) {
        val trialDuration =
            getAppSettingsUseCase.getAppSettings()
                .first { it.id == "trial_duration" } as LongParameter
        // The new value is set on the object the settings list returned, and that same object is
        // then passed to updateAppSetting.
        trialDuration.timestamp = startDate
        updateAppSettingUseCase.updateAppSetting(trialDuration)
    }

    override fun setEndTime(endDate: Long) {
        val trialDuration =
            getAppSettingsUseCase.getAppSettings()
                .first { it.id == "date_of_last_purchase" } as LongParameter
        trialDuration.timestamp = endDate
        updateAppSettingUseCase.updateAppSetting(trialDuration)
    }

    override fun getEndTime(): Long? {
        val trialDuration =
            getAppSettingsUseCase.getAppSettings()
                .first { it.id == "date_of_last_purchase" } as LongParameter
        return trialDuration.timestamp
    }

    override fun getElapsedTime(): Long {
        val trialDuration =
            getAppSettingsUseCase.getAppSettings()
                .first { it.id == "trial_duration" } as LongParameter
        // Returns the stored value that setStartTime wrote, unchanged. Nothing here is subtracted
        // from the current time.
        return trialDuration.timestamp
    }

}
