package com.netflix.mediaclient.ui

import androidx.lifecycle.ViewModel

/**
 * Kept by each SDK screen for as long as the screen lives, across configuration changes.
 */
class VisibilityCounterViewModel : ViewModel()
