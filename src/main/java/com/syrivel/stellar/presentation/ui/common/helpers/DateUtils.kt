/*
 * Formats a millisecond timestamp as a day/month/year string in the default time zone and locale.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {

    @JvmStatic
    fun formatDate(timestamp: Long): String {
        val date = Date(timestamp)
        val format = SimpleDateFormat("dd/MM/yyy")
        return format.format(date)
    }

}
