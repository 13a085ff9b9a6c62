package com.netflix.mediaclient.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object KeyboardUtils {
    /** Hides the soft keyboard from the fragment's window, if it has a view. */
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
