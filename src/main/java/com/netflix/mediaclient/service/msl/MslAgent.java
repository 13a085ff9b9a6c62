package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.request.MslRequest;

/**
 * The agent that owns the MSL client: it prepares the requests that MSL carries and keeps the
 * users' MSL credentials per profile.
 */
public interface MslAgent extends Agent {
    /** Hands the request to the network agent, which sends it once this agent is ready. */
    void addRequest(MslRequest request);

    /** Sends a request for the user that the request names. */
    void sendRequest(MslRequest request);

    /** Gives the request what MSL needs to carry it. */
    void prepareRequest(MslRequest request);

    /** Gets MSL ready to send the next request for the profile instead of the user. */
    void prepareProfileSwitch(String userId, String profileGuid);

    boolean hasUserData(String profileGuid);

    boolean hasCredentials(String profileGuid);

    /** The id of the user MSL sends for. */
    String getCurrentUser();

    /** Drops the users' MSL data. */
    void reset();

    /** The MSL client that carries the requests, or null while there is none. */
    com.netflix.msl.client.Request$ResourceLocationType getMslClient();

    /** Gives a request the MSL client and the MSL user it is sent for. */
    void prepareUser(com.netflix.mediaclient.service.msl.volley.MslVolleyRequest<?> request);
}
