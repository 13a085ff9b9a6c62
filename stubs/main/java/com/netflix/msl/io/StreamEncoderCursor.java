// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** A cursor over a stream, read as objects are asked for. */
public final class StreamEncoderCursor extends EncoderCursorBase {
    public StreamEncoderCursor(MslObject first, MslEncoderReader reader) {
        super(first, reader);
    }
}
