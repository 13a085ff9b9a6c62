// Stand-in for the parts of bugsnag-android (the crash reporter, not served from Maven Central) that
// src/main/java/com/bugsnag/android/ThreadState.kt uses: a JSON stream and the thread, stack-trace and
// policy types it writes. Only the members that ThreadState calls, written from its calls.
package com.bugsnag.android

import java.io.Writer

/** Writes JSON to [out]; a [Streamable] writes itself. */
class JsonStream(private val out: Writer) {
    interface Streamable {
        fun toStream(writer: JsonStream)
    }

    private var first = true

    private fun sep() {
        if (!first) out.write(",")
        first = false
    }

    fun beginArray(): JsonStream = apply { sep(); out.write("["); first = true }
    fun endArray(): JsonStream = apply { out.write("]"); first = false }
    fun beginObject(): JsonStream = apply { sep(); out.write("{"); first = true }
    fun endObject(): JsonStream = apply { out.write("}"); first = false }
    fun name(name: String): JsonStream = apply { sep(); out.write(quote(name) + ":"); first = true }

    fun value(value: Any?): JsonStream = apply {
        when (value) {
            is Streamable -> value.toStream(this)
            is Number, is Boolean -> { sep(); out.write(value.toString()) }
            null -> { sep(); out.write("null") }
            else -> { sep(); out.write(quote(value.toString())) }
        }
    }

    private fun quote(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
}

/** Receives the reporter's own diagnostics. */
interface Logger

enum class ThreadType(val desc: String) { ANDROID("android") }

enum class ThreadSendPolicy { ALWAYS, UNHANDLED_ONLY, NEVER }

/** The frames of one thread; a frame is "in project" when its class is under one of [projectPackages]. */
class Stacktrace(frames: Array<StackTraceElement>, projectPackages: Collection<String>, logger: Logger) : JsonStream.Streamable {
    private val frames = frames.map { el -> el to projectPackages.any { el.className.startsWith(it) } }

    override fun toStream(writer: JsonStream) {
        writer.beginArray()
        for ((el, inProject) in frames) {
            writer.beginObject().name("method").value(el.className + "." + el.methodName)
                .name("file").value(el.fileName ?: "Unknown").name("lineNumber").value(el.lineNumber)
            if (inProject) writer.name("inProject").value(true)
            writer.endObject()
        }
        writer.endArray()
    }
}

/** One captured thread. */
class Thread(
    val id: Long,
    val name: String,
    val type: ThreadType,
    val errorReportingThread: Boolean,
    val state: State,
    val stacktrace: Stacktrace,
    private val logger: Logger
) : JsonStream.Streamable {

    enum class State(val descriptor: String) {
        NEW("NEW"), BLOCKED("BLOCKED"), RUNNABLE("RUNNABLE"), TERMINATED("TERMINATED"),
        TIMED_WAITING("TIMED_WAITING"), WAITING("WAITING");

        companion object {
            @JvmStatic
            fun forThread(thread: java.lang.Thread): State = valueOf(thread.state.name)
        }
    }

    override fun toStream(writer: JsonStream) {
        writer.beginObject().name("id").value(id).name("name").value(name).name("type").value(type.desc)
            .name("state").value(state.descriptor).name("stacktrace").value(stacktrace)
        if (errorReportingThread) writer.name("errorReportingThread").value(true)
        writer.endObject()
    }
}
