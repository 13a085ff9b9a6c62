package com.belbeza.gs.plugin.core.context;

/**
 * A named event for the game, with optional data and a message.
 */
public class PluginEvent {

    public final String name;
    public final Object data;
    public final String message;

    public PluginEvent(String name, Object data, String message) {
        this.name = name;
        this.data = data;
        this.message = message;
    }
}
