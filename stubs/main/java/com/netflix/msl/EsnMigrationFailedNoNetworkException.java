// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl;

/** The device identity could not be migrated, and there is no network to recover with. */
public class EsnMigrationFailedNoNetworkException extends MslException {
    public EsnMigrationFailedNoNetworkException() {
        super("ESN migration failed, no network");
    }
}
