package com.netflix.cl

import android.util.Log
import com.netflix.cl.model.Data
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client log. Events are stamped with the time, the active contexts and the open sessions,
 * and kept until the logging agent flushes them for upload.
 */
object Logger {
    private val contexts = LinkedHashMap<Class<*>, Data>()
    private val sessions = LinkedHashMap<Long, Session>()
    private var pending = JSONArray()
    private var nextSessionId = 1L

    /** Sets a context; a context of the same class is replaced. */
    @Synchronized
    fun addContext(context: Data) {
        contexts[context.javaClass] = context
    }

    /** Logs the event; one whose JSON cannot be built is dropped, so logging never fails the caller. */
    @Synchronized
    fun logEvent(event: Data) {
        try {
            add(event.toJSONObject())
        } catch (e: Exception) {
            Log.w("nf_cl", "Event dropped: $e")
        }
    }

    /** Opens a session and returns its id. */
    @Synchronized
    fun startSession(session: Session): Long {
        val id = nextSessionId++
        sessions[id] = session
        add(session.toJSONObject().put("sessionId", id).put("action", "start"))
        return id
    }

    @Synchronized
    fun endSession(sessionId: Long?) {
        val session = sessions.remove(sessionId ?: return) ?: return
        add(session.toJSONObject().put("sessionId", sessionId).put("action", "end"))
    }

    /** Ends the session that the event names, logging the event in place of a plain end. */
    @Synchronized
    fun endSession(ended: SessionEnded) {
        val id = sessions.entries.firstOrNull { it.value === ended.session }?.key ?: return
        sessions.remove(id)
        add(ended.toJSONObject().put("sessionId", id).put("action", "end"))
    }

    @Synchronized
    fun cancelSession(sessionId: Long?) {
        val session = sessions.remove(sessionId ?: return) ?: return
        add(session.toJSONObject().put("sessionId", sessionId).put("action", "cancel"))
    }

    /** Hands over the events logged since the last flush. */
    @Synchronized
    fun flush(): JSONArray {
        val events = pending
        pending = JSONArray()
        return events
    }

    private fun add(json: JSONObject) {
        json.put("time", System.currentTimeMillis())
        if (contexts.isNotEmpty()) json.put("contexts", JSONArray(contexts.values.map { it.toJSONObject() }))
        if (sessions.isNotEmpty()) json.put("sessionIds", JSONArray(sessions.keys))
        pending.put(json)
    }
}
