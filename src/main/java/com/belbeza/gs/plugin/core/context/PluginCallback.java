package com.belbeza.gs.plugin.core.context;

/**
 * The answer to a game call identified by its callback id: a result, or an error.
 */
public class PluginCallback {

    public final Long callbackId;
    public final Object result;
    public final String error;

    public PluginCallback(Long callbackId, Object result, String error) {
        this.callbackId = callbackId;
        this.result = result;
        this.error = error;
    }
}
