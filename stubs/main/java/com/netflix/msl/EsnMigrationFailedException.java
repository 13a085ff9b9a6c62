// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** The device identity could not be migrated. */
public class EsnMigrationFailedException extends MslException {
    public EsnMigrationFailedException(String message) {
        super(message);
    }
}
