// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.api;

/** Where the MSL client keeps its stores (keys and tokens) as JSON text between runs. */
public interface MslStoreStorage {
    void saveStoreJson(String json);

    String loadStoreJson();

    void saveEccStoreJson(String json);

    String loadEccStoreJson();

    void saveRsaStoreJson(String json);

    String loadRsaStoreJson();
}
