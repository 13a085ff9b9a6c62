// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** A scalar read from JSON, kept as its text. */
public final class JsonTextValue {
    private final String text;

    public JsonTextValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
