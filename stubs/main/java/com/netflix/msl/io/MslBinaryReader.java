// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
// The binary encoding of the stand-in is CBOR, read with the served Jackson CBOR parser.
package com.netflix.msl.io;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;

import java.io.IOException;
import java.io.InputStream;

public final class MslBinaryReader extends MslEncoderReader {
    static final CBORFactory FACTORY = new CBORFactory();

    private final JsonParser parser;

    public MslBinaryReader(InputStream source) throws MslEncoderParseException {
        try {
            parser = FACTORY.createParser(source);
        } catch (IOException e) {
            throw new MslEncoderParseException("Could not create the binary parser", e);
        }
    }

    public MslBinaryReader(byte[] data) throws MslEncoderParseException {
        try {
            parser = FACTORY.createParser(data);
        } catch (IOException e) {
            throw new MslEncoderParseException("Could not create the binary parser", e);
        }
    }

    @Override
    protected Object readValue() throws IOException {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.VALUE_EMBEDDED_OBJECT) {
            return parser.getBinaryValue();
        }
        if (token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT) {
            return parser.getNumberValue();
        }
        if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) {
            return parser.getBooleanValue();
        }
        return parser.getText();
    }

    @Override
    protected JsonParser getParser() {
        return parser;
    }
}
