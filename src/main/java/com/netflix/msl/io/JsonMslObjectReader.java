/*
 * Reads JSON-encoded MSL data through a Jackson parser created from the shared factory in
 * DeepLinkSharedContext. The parser is built in either constructor, from a stream or a byte array,
 * and set to accept single-quoted strings. The base reader reaches the parser through getParser
 * and obtains values through readValue.
 */
package com.netflix.msl.io;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.io.InputStream;

public final class JsonMslObjectReader extends MslEncoderReader
{
    private final JsonParser parser;

    public JsonMslObjectReader(InputStream wrapped)
            throws MslEncoderParseException {
        try {
            parser = DeepLinkSharedContext.JsonFactoryHolder.FACTORY.createParser(wrapped);
            // Configured after creation, so it applies to this parser only and leaves the shared
            // factory unchanged.
            parser.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        } catch (final IOException e) {
            throw new MslEncoderParseException("Could not create Jackson JsonParser", e);
        }
    }

    public JsonMslObjectReader(byte[] wrap)
            throws MslEncoderParseException {
        try {
            parser = DeepLinkSharedContext.JsonFactoryHolder.FACTORY.createParser(wrap);
            parser.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        } catch (final IOException e) {
            throw new MslEncoderParseException("Could not create Jackson JsonParser", e);
        }
    }

    @Override
    protected final Object readValue() throws IOException {
        String text = parser.getText();

        return new JsonTextValue(text);
    }

    @Override
    protected final JsonParser getParser() {
        return parser;
    }
}
