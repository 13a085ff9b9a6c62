// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.d;

/** The MSL control, made with the factory of the messages it sends; the stand-in sends through the request handlers. */
public class getLogTag {
    /** A channel of a request sent through the control. */
    public interface ResourceLocationType {
    }

    public getLogTag(ServerError messageFactory) {
    }
}
