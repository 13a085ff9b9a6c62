/*
 * Provides a GraphQlClientConfig whose values are all set once by the three-argument constructor.
 * That constructor stores the URL as both base and server URL and builds a Volley-backed HTTP
 * engine from the context and sender. NetflixGraphQlClient reads the engine, dispatcher,
 * persisted-query flag and endpoint from it. The companion holds helpers that read a file fully
 * into memory and restyle link spans in a TextView.
 */
package com.netflix.mediaclient.graphql

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView
import com.apollographql.apollo3.network.http.HttpEngine
import com.netflix.mediaclient.service.data.DataRequestSender
import com.netflix.nfgsdk.internal.graphql.client.config.GraphQlClientConfig
import com.netflix.nfgsdk.internal.graphql.apollo.network.volley.VolleyHttpEngine
import kotlinx.coroutines.CoroutineDispatcher
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class GraphQlConfig() : GraphQlClientConfig {
    /**
     * Never assigned, so requestDispatcher always returns null and the client falls back to its
     * own default.
     */
    private var dispatcher: CoroutineDispatcher? = null
    private var context: Context? = null
    private var httpEngine: VolleyHttpEngine? = null
    private var dataRequestSender: DataRequestSender? = null
    private var autoPersist: Boolean = false
    private var baseUrl: String? = null
    private var serverUrl: String? = null

    /**
     * Only this constructor sets the URL and engine. An instance made with the no-argument
     * constructor returns null for both, and NetflixGraphQlClient throws on either null.
     */
    constructor(context: Context, graphQlBaseUrl: String, dataRequestSender: DataRequestSender) : this() {
        this.context = context
        this.baseUrl = graphQlBaseUrl
        this.dataRequestSender = dataRequestSender
        this.serverUrl = graphQlBaseUrl
        this.httpEngine = VolleyHttpEngine(context, dataRequestSender)
    }

    /**
     * A null engine stays null through the nullable cast.
     */
    override fun engine() = httpEngine as HttpEngine?
    override fun requestDispatcher(): CoroutineDispatcher? {
        return dispatcher
    }
    override fun persistedQueriesEnabled(): Boolean = autoPersist
    override fun endpointUrl() = serverUrl

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun readFileBytes(path: String): ByteArray {
            return readFileBytes(File(path.replaceFirst("file://", "")))
        }

        @Throws(IOException::class)
        private fun copyStream(inputStream: InputStream, outputStream: OutputStream): Long {
            var count: Long = 0
            var n: Int
            // Copies in 4 KB chunks and returns the total byte count; the file reader ignores that
            // count.
            val buffer = ByteArray(4096)
            var EOF = false

            while (!EOF) {
                n = inputStream.read(buffer)

                // Only -1 ends the loop. A read of zero bytes writes nothing and reads again.
                if (-1 == n) {
                    EOF = true
                } else {
                    outputStream.write(buffer, 0, n)
                    count += n.toLong()
                }
            }

            return count
        }

        @Throws(IOException::class)
        private fun readFileBytes(file: File): ByteArray {
            // The checks run in this order, so a missing path gives FileNotFoundException and a
            // directory or unreadable file gives IOException with its own message.
            if (!file.exists()) {
                throw FileNotFoundException("File '$file' does not exist")
            }
            if (file.isDirectory) {
                throw IOException("File '$file' exists but is a directory")
            }

            if (!file.canRead()) {
                throw IOException("File '$file' cannot be read")
            }
            // The whole file is buffered in memory. Errors while reading propagate, but an error
            // while closing is ignored.
            val input: InputStream = FileInputStream(file)
            try {
                val output = ByteArrayOutputStream()
                copyStream(input, output)
                return output.toByteArray()
            } finally {
                try {
                    input.close()
                } catch (ioe: IOException) {
                    //ignore
                }
            }
        }

        @JvmStatic
        fun TextView.setLinkText(link: Spannable) {
            // The span array is taken before the loop, so the replacement spans added inside it
            // are not visited again.
            val spans = link.getSpans(0, link.length, URLSpan::class.java)
            spans.forEach { span ->
                val start = link.getSpanStart(span)
                val end = link.getSpanEnd(span)
                link.removeSpan(span)

                // Each replacement keeps the original URL and range but draws without an
                // underline. It is set with flags of 0.
                object : URLSpan(span.url) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }.let { u ->
                    link.setSpan(u, start, end, 0)
                }
            }
            // The Spannable passed in is changed in place before it becomes the view's text.
            text = link
        }
    }
}
