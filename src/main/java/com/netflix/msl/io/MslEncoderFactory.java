/*
 * Encodes MSL objects to JSON or binary, and decodes bytes or streams by choosing a reader for the
 * format. Encoding hands both formats to the same encoder class, which is told the format. Byte
 * decoding detects the format from the data itself. Stream decoding uses a format the caller
 * supplies. Any other format raises MslEncoderException.
 */
package com.netflix.msl.io;

import java.io.InputStream;
import java.util.Set;

/**
 * <p>A Netflix-specific MSL encoder factory that creates and parses MSL
 * encodings based on smart dispatching for binary or JSON format.</p>
 */
public final class MslEncoderFactory extends MslEncoderFactoryBase
{
    @Override
    public final byte[] encode(MslObject mo, MslEncoderFormat format)
            throws MslEncoderException {
        if (MslEncoderFormat.JSON.equals(format) || MslEncoderFormat.BINARY.equals(format)) {
            com.netflix.msl.client.b.MslObjectEncoder encoder = new com.netflix.msl.client.b.MslObjectEncoder(format, this);
            return encoder.encode(mo);
        } else {
            throw new MslEncoderException("Unsupported encoder format: " + format + ".");
        }
    }

    @Override
    public final MslObject decode(final byte[] data) throws MslEncoderException {

        MslEncoderReader r;

        // The format comes from inspecting the bytes, so the caller never states it; an
        // unrecognised result falls to the exception below.
        final MslEncoderFormat format = detectFormat(data);
        if (MslEncoderFormat.JSON.equals(format)) {
            r = new JsonMslObjectReader(data);
        } else if (MslEncoderFormat.BINARY.equals(format)) {
            r = new MslBinaryReader(data);
        } else {
            throw new MslEncoderException("Unsupported encoder format: " + format + ".");
        }


        MslObject obj = null;
        // Only the first object is read, and anything after it is ignored; empty input leaves obj
        // null, so callers must handle a null return. The try-with-resources block closes the
        // cursor even when reading throws.
        try(final DefaultEncoderCursor cursor = new DefaultEncoderCursor(null, r)) {
            if (cursor.hasNext()) {
                obj = cursor.next();
            }
        }

        return obj;
    }

    @Override
    public final MslEncoderFormat select(final Set<MslEncoderFormat> encoderFormats) {
        // Binary is preferred when offered; JSON is the fallback.
        if (encoderFormats == null)
            return MslEncoderFormat.JSON;
        if (encoderFormats.contains(MslEncoderFormat.BINARY))
            return MslEncoderFormat.BINARY;
        if (encoderFormats.contains(MslEncoderFormat.JSON))
            return MslEncoderFormat.JSON;
        return MslEncoderFormat.JSON;
    }

    @Override
    protected final EncoderCursorBase createCursor(InputStream src, MslEncoderFormat format) throws MslEncoderException {
        MslEncoderReader r;

        if (MslEncoderFormat.JSON.equals(format)) {
            r = new JsonMslObjectReader(src);
        } else if (MslEncoderFormat.BINARY.equals(format)) {
            r = new MslBinaryReader(src);
        } else {
            throw new MslEncoderException("Unsupported encoder format: " + format + ".");
        }

        // The cursor is returned open and is not closed here, so the caller owns it and must close
        // it.
        return new StreamEncoderCursor(null, r);
    }
}
