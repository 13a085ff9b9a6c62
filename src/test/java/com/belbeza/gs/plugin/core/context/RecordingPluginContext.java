package com.belbeza.gs.plugin.core.context;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The game's side of IPluginContext in tests: it keeps what the plug-ins send. */
public class RecordingPluginContext implements IPluginContext {

    public final Activity activity;
    /**
     * Never cleared here; tests clear the lists themselves to drop entries from setup.
     */
    public final List<PluginLog> logs = new ArrayList<>();
    public final List<PluginEvent> events = new ArrayList<>();
    public final List<PluginCallback> callbacks = new ArrayList<>();

    public RecordingPluginContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void log(PluginLog log) {
        logs.add(log);
    }

    public void event(PluginEvent event) {
        events.add(event);
    }

    public void callback(PluginCallback callback) {
        callbacks.add(callback);
    }
}
