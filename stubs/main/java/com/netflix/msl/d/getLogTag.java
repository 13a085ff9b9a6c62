// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.d;

/** The MSL control: it sends messages made by its message factory. */
public class getLogTag {
    /** A channel of a request sent through the control. */
    public interface ResourceLocationType {
    }

    private final ServerError messageFactory;

    public getLogTag(ServerError messageFactory) {
        this.messageFactory = messageFactory;
    }
}
