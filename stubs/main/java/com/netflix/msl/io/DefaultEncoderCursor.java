// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

/** A cursor over data held in memory. */
public final class DefaultEncoderCursor extends EncoderCursorBase {
    public DefaultEncoderCursor(MslObject first, MslEncoderReader reader) {
        super(first, reader);
    }
}
