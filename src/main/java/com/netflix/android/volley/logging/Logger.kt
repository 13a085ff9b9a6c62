/*
 * Holds an optional tag and, in its companion, a charset lookup from HTTP headers. Every log
 * method takes a lambda, either one that returns the message or an x variant run with a receiver.
 * Because these bodies are empty, the lambda is never invoked unless a subclass overrides the
 * method.
 */
package com.netflix.android.volley.logging

/**
 * Base class for tagged logging; the log methods do not write anything.
 */
open class Logger() {
    /**
     * Returns the tag from the one-argument constructor, or null when the no-argument constructor
     * was used.
     */
    open val logTag: String?
        get() = tag

    private var tag: String? = null

    constructor(logTag: String) : this() {
        this.tag = logTag
    }

    open fun logD(block: () -> String) {
    }

    open fun logDx(block: Any.() -> Unit) {
    }

    open fun logE(block: () -> String) {
    }

    open fun logEx(block: Any.() -> Unit) {
    }

    open fun logI(block: () -> String) {
    }

    open fun logIx(block: Any.() -> Unit) {
    }

    open fun logVDump(block: () -> String) {
    }

    open fun logV(block: () -> String) {
    }

    open fun logVx(block: Any.() -> Unit) {
    }

    open fun logW(block: () -> String) {
    }

    open fun logWx(block: Any.() -> Unit) {
    }

    companion object {
        /**
         * Figures out the charset from the headers: the "charset" parameter of Content-Type,
         * else UTF-8 for application/json and ISO-8859-1 otherwise.
         */
        @JvmStatic
        fun parseCharset(headers: Map<String, String>): String {
            // The lookup is by exact key, so a map that holds only "content-type" counts as having
            // no header and yields ISO-8859-1.
            val contentType = headers["Content-Type"]
            var jsonTypeFound = false
            if (contentType != null) {
                // Part 0 is the media type and later parts are parameters, so "application/json;
                // charset=utf-16" becomes ["application/json", " charset=utf-16"].
                val contentSplits = contentType.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (i in 1 until contentSplits.size) {
                    // Only the whole part is trimmed, so " charset=utf-16" gives ["charset",
                    // "utf-16"], while "charset = x" keeps the key "charset " and does not match.
                    // The name match is also case-sensitive.
                    val keyVal = contentSplits[i].trim { it <= ' ' }.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keyVal.size == 2 && keyVal[0] == "charset") {
                        // The first charset parameter wins, and its value is returned exactly as
                        // written, quotes included.
                        return keyVal[1]
                    }
                }
                // This is reached only when no charset parameter matched, so "application/json"
                // gives UTF-8 and "text/html" falls through to ISO-8859-1.
                if (contentSplits.isNotEmpty() && "application/json".equals(contentSplits[0], ignoreCase = true)) jsonTypeFound = true
            }
            return if (jsonTypeFound) "UTF-8" else "ISO-8859-1"
        }
    }
}
