package com.netflix.cl.model.event.session;

import com.netflix.cl.model.Data;

/**
 * The end of a session; subclasses say how it ended.
 */
public class SessionEnded extends Data {
    private final Session session;

    public SessionEnded(Session session) {
        addContextType("SessionEnded");
        this.session = session;
    }

    public final Session getSession() {
        return session;
    }
}
