/*
 * Tells registered listeners when the UI becomes visible or hidden, reporting each change once.
 * The first increment reports visible; the decrement that reaches zero schedules a hide check 500
 * ms later on the main looper.
 */
package com.netflix.mediaclient.ui

import android.os.Handler
import android.os.Looper

object UiVisibilityManager {
    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(visible: Boolean)
    }

    private val listeners: MutableSet<UiVisibilityListener> = mutableSetOf()
    private var uiVisible = false
    /**
     * Last visibility sent to listeners, so an unchanged state is not sent again.
     */
    private var notifiedVisible = false
    // Number of started activities; the UI is reported hidden 500 ms after it reaches zero.
    private var activityCounter = 0
    private fun notifyUiVisibility() {
        val visible = uiVisible
        if (notifiedVisible != visible) {
            notifiedVisible = visible
            listeners.forEach {
                it.onNetflixUiVisibilityChange(visible)
            }
        }
    }


    /**
     * Re-checks after the delay: if an activity started within the 500 ms, the counter is above
     * zero and the UI stays visible with no notification.
     */
    private fun hideIfIdle() {
        if (activityCounter == 0) {
            uiVisible = false
            notifyUiVisibility()
        }
    }

    fun decrementActivityCounter() {
        --activityCounter
        if (activityCounter == 0) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ hideIfIdle() }, 500)
        }
    }

    fun incrementActivityCounter() {
        if (activityCounter == 0) {
            uiVisible = true
            notifyUiVisibility()
        }
        ++activityCounter
    }

    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.add(listener)
    }

    fun removeUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.remove(listener)
    }
}
