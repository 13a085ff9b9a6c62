// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

import java.io.InputStream;
import java.util.Set;

/** Writes and reads MSL objects in the formats that a factory supports. */
public abstract class MslEncoderFactoryBase {
    public abstract byte[] encode(MslObject object, MslEncoderFormat format) throws MslEncoderException;

    public abstract MslObject decode(byte[] data) throws MslEncoderException;

    public abstract MslEncoderFormat select(Set<MslEncoderFormat> formats);

    protected abstract EncoderCursorBase createCursor(InputStream source, MslEncoderFormat format)
            throws MslEncoderException;

    /** JSON when the data starts (after white space) with an object or array; binary otherwise. */
    protected MslEncoderFormat detectFormat(byte[] data) throws MslEncoderException {
        for (byte b : data) {
            if (b == ' ' || b == '\t' || b == '\r' || b == '\n') {
                continue;
            }
            return b == '{' || b == '[' ? MslEncoderFormat.JSON : MslEncoderFormat.BINARY;
        }
        throw new MslEncoderException("No MSL data");
    }
}
