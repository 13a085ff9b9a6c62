// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads MSL objects one after another from a token parser; subclasses give the parser and the scalars. */
public abstract class MslEncoderReader implements Closeable {
    /** The scalar at the parser's current token. */
    protected abstract Object readValue() throws IOException;

    protected abstract JsonParser getParser();

    /** The next object, or null at the end of the data. */
    MslObject readObject() throws IOException {
        JsonToken token = getParser().nextToken();
        if (token == null) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new IOException("Expected an MSL object, found " + token);
        }
        return (MslObject) readAny(token);
    }

    private Object readAny(JsonToken token) throws IOException {
        JsonParser parser = getParser();
        if (token == JsonToken.START_OBJECT) {
            MslObject object = new MslObject();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.currentName();
                object.put(name, readAny(parser.nextToken()));
            }
            return object;
        }
        if (token == JsonToken.START_ARRAY) {
            List<Object> list = new ArrayList<>();
            for (JsonToken next = parser.nextToken(); next != JsonToken.END_ARRAY; next = parser.nextToken()) {
                list.add(readAny(next));
            }
            return list;
        }
        if (token == null) {
            throw new IOException("Truncated MSL object");
        }
        return token == JsonToken.VALUE_NULL ? null : readValue();
    }

    @Override
    public void close() throws IOException {
        getParser().close();
    }
}
