// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An MSL object: named values, each an MslObject, a java.util.List, a byte[], a String, a number, a
 * Boolean, a JsonTextValue or null.
 */
public class MslObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public MslObject put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Map<String, Object> getMap() {
        return values;
    }
}
