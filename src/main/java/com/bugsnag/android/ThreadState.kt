/*
 * Builds the list of threads attached to an error report and writes it out as a JSON array. The
 * init block checks the send policy. Under ALWAYS, or under UNHANDLED_ONLY with an unhandled
 * error, it takes the supplied stack-trace map or a live snapshot of all threads and turns each
 * entry into a Thread sorted by id. Otherwise the list stays empty. The current thread is flagged
 * as the reporting thread. toStream only reads the finished list.
 */
package com.bugsnag.android

import com.bugsnag.android.internal.ImmutableConfig
import java.io.IOException

@Suppress("UNUSED_EXPRESSION")
internal class ThreadState @JvmOverloads constructor(
    exc: Throwable?,
    isUnhandled: Boolean,
    sendThreads: ThreadSendPolicy,
    projectPackages: Collection<String>,
    logger: Logger,
    currentThread: java.lang.Thread? = null,
    stackTraces: MutableMap<java.lang.Thread, Array<StackTraceElement>>? = null
) : JsonStream.Streamable {

    val threads: List<Thread>

    /**
     * Reads the policy, project packages and logger from config and leaves currentThread and
     * stackTraces null, so the init block uses live values.
     */
    constructor(
        exc: Throwable?,
        isUnhandled: Boolean,
        config: ImmutableConfig
    ) : this(
        exc,
        isUnhandled,
        config.sendThreads,
        config.projectPackages,
        config.logger
    )

    init {
        // Example: UNHANDLED_ONLY with isUnhandled false falls through to an empty list, and no
        // stack traces are collected.
        threads = if (sendThreads == ThreadSendPolicy.ALWAYS ||
            (sendThreads == ThreadSendPolicy.UNHANDLED_ONLY && isUnhandled)) {
            // A caller-supplied map is written into by captureThreadTrace, so it is modified
            // rather than copied.
            val allStackTraces = stackTraces ?: java.lang.Thread.getAllStackTraces()
            val curThread = currentThread ?: java.lang.Thread.currentThread()
            captureThreadTrace(allStackTraces, curThread, exc, isUnhandled, projectPackages, logger)
        } else mutableListOf()
    }

    @Suppress("FunctionMaxLength")
    private fun captureThreadTrace(
        stackTraces: MutableMap<java.lang.Thread, Array<StackTraceElement>>,
        currentThread: java.lang.Thread,
        exc: Throwable?,
        isUnhandled: Boolean,
        projectPackages: Collection<String>,
        logger: Logger
    ): List<Thread> {
        // Adds the current thread if the map lacks it, so it is still listed and flagged.
        if (!stackTraces.containsKey(currentThread)) {
            stackTraces[currentThread] = currentThread.stackTrace
        }

        // if this is an unhandled error, use the exception's stacktrace
        // for the current thread
        if (exc != null && isUnhandled) {
            // For unhandled errors, the exception's own trace replaces the live trace of the
            // current thread.
            stackTraces[currentThread] = exc.stackTrace
        }

        // mark the current thread as the error reporting thread
        val currentId = currentThread.id
        // Sorting by id gives a stable order: ids 12, 1, 5 come out as 1, 5, 12. mapNotNull drops
        // any thread whose map value is null.
        val mappedCollection = stackTraces.keys
            .sortedBy { it.id }
            .mapNotNull { thread ->
                val elements = stackTraces[thread]
                elements?.let { stacktrace ->
                    Thread(
                        thread.id,
                        thread.name,
                        ThreadType.ANDROID,
                        thread.id == currentId, Thread.State.forThread(thread),
                        Stacktrace(stacktrace, projectPackages, logger),
                        logger
                    )
                }
            }

        return mappedCollection.toMutableList()
    }

    @Throws(IOException::class)
    override fun toStream(writer: JsonStream) {
        // An empty list is written as an empty array.
        writer.beginArray()

        threads.forEach {
            writer.value(it)
        }

        writer.endArray()
    }
}
