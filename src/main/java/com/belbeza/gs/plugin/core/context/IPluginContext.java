package com.belbeza.gs.plugin.core.context;

import android.app.Activity;

/**
 * What the plug-ins need from the game that loads them: its Activity, and the three channels back to
 * it (log entries, named events, and answers to a call identified by its callback id). Unity hands
 * in the implementation.
 */
public interface IPluginContext {

    Activity getActivity();

    void log(PluginLog log);

    void event(PluginEvent event);

    void callback(PluginCallback callback);
}
