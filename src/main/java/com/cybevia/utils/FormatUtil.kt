package com.cybevia.utils

import java.util.Locale

object FormatUtil {

    /**
     * Formats a remaining time as "HH:mm:ss" in whole seconds; hours are not capped at 24, e.g.
     * 26 hours 5 minutes gives "26:05:00". A negative time gives "00:00:00".
     */
    fun formatCouponTime(millis: Long): String {
        val seconds = if (millis > 0) millis / 1000 else 0
        return String.format(
            Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60
        )
    }
}
