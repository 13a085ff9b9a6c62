// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

import java.io.IOException;

/** Hands out the MSL objects of a reader one at a time. */
public abstract class EncoderCursorBase implements AutoCloseable {
    private final MslEncoderReader reader;
    private MslObject next;

    /** @param first an object read before the cursor was made, handed out first; or null. */
    protected EncoderCursorBase(MslObject first, MslEncoderReader reader) {
        this.next = first;
        this.reader = reader;
    }

    public boolean hasNext() throws MslEncoderException {
        if (next == null) {
            try {
                next = reader.readObject();
            } catch (IOException e) {
                throw new MslEncoderException("Could not read the next MSL object", e);
            }
        }
        return next != null;
    }

    public MslObject next() throws MslEncoderException {
        if (!hasNext()) {
            throw new MslEncoderException("No more MSL objects");
        }
        MslObject object = next;
        next = null;
        return object;
    }

    @Override
    public void close() throws MslEncoderException {
        try {
            reader.close();
        } catch (IOException e) {
            throw new MslEncoderException("Could not close the MSL reader", e);
        }
    }
}
