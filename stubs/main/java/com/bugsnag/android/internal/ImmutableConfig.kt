// Stand-in for bugsnag-android's configuration holder (not served from Maven Central): the three values
// that ThreadState reads.
package com.bugsnag.android.internal

import com.bugsnag.android.Logger
import com.bugsnag.android.ThreadSendPolicy

class ImmutableConfig(
    val sendThreads: ThreadSendPolicy,
    val projectPackages: Collection<String>,
    val logger: Logger
)
