// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
// JSON goes through the served Jackson core, binary as CBOR through the served Jackson CBOR generator.
package com.netflix.msl.client.b;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.netflix.msl.io.MslEncoderException;
import com.netflix.msl.io.MslEncoderFactory;
import com.netflix.msl.io.MslEncoderFormat;
import com.netflix.msl.io.MslObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Writes an MSL object in one format. */
public final class MslObjectEncoder {
    private final MslEncoderFormat format;

    /** @param factory the factory the encoder writes for; the stand-in needs nothing from it. */
    public MslObjectEncoder(MslEncoderFormat format, MslEncoderFactory factory) {
        this.format = format;
    }

    public byte[] encode(MslObject object) throws MslEncoderException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonFactory factory = format == MslEncoderFormat.BINARY ? new CBORFactory() : new JsonFactory();
        try (JsonGenerator generator = factory.createGenerator(out)) {
            write(generator, object);
        } catch (IOException e) {
            throw new MslEncoderException("Could not encode the MSL object", e);
        }
        return out.toByteArray();
    }

    private static void write(JsonGenerator generator, Object value) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else if (value instanceof MslObject) {
            generator.writeStartObject();
            for (Map.Entry<String, Object> entry : ((MslObject) value).getMap().entrySet()) {
                generator.writeFieldName(entry.getKey());
                write(generator, entry.getValue());
            }
            generator.writeEndObject();
        } else if (value instanceof List) {
            generator.writeStartArray();
            for (Object item : (List<?>) value) {
                write(generator, item);
            }
            generator.writeEndArray();
        } else if (value instanceof byte[]) {
            generator.writeBinary((byte[]) value);
        } else if (value instanceof Boolean) {
            generator.writeBoolean((Boolean) value);
        } else if (value instanceof Long || value instanceof Integer) {
            generator.writeNumber(((Number) value).longValue());
        } else if (value instanceof Number) {
            generator.writeNumber(((Number) value).doubleValue());
        } else {
            generator.writeString(value.toString());
        }
    }
}
