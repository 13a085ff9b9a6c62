/*
 * Routes data requests by type to one request queue, which is built in doInit before the agent
 * sets its status to OK. MSL requests are prepared by the MslAgent, or held in netflixListeners
 * while that agent is not ready and resent when its ready callback fires. Web client requests get
 * authorization, a retry policy and the endpoint configuration before they are queued.
 * requestQueue and the GraphQL client exist only after doInit, so sendRequest and addRequest need
 * it to have run.
 */
package com.netflix.mediaclient.service.network;

import android.content.Context;

import com.netflix.android.volley.logI;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.graphql.GraphQlConfig;
import com.netflix.mediaclient.graphql.apollo.client.NetflixGraphQlClient;
import com.netflix.mediaclient.net.ConnectionFactory;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.BaseAgent;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.msl.volley.MslHttpStack;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.webclient.CredentialAuthorization;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.volley.VolleyWebClientRequest;
import com.netflix.mediaclient.util.LogUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.apollo.ApolloGraphQLClient;
import com.netflix.nfgsdk.internal.graphql.data.adapter.DefaultRetryPolicy;
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkAgent extends com.netflix.mediaclient.service.ServiceAgent implements INetworkAgent {

    private logI requestQueue;

    private GraphQLClient graphQlRepository;
    /**
     * Filled by sendRequest with MSL requests that arrive while the MslAgent is not ready.
     */
    private List<MslRequest> netflixListeners = Collections.synchronizedList(new ArrayList());

    private final ConnectionFactory queueFactory;

    // Sends the MSL requests queued while the MSL agent was not ready yet.
    private AgentReadyListener mslReadyListener = new AgentReadyListener() {
        @Override
        public void onFailed() {
            // If the MslAgent fails, the held requests are dropped without being sent or reported.
            synchronized (NetworkAgent.this.netflixListeners) {
                NetworkAgent.this.netflixListeners.clear();
            }
        }

        @Override
        public void onReady(Agent agent) {
            // Runs once the MslAgent has reported ready, so sendRequest prepares and queues each
            // held request instead of holding it again.
            for (MslRequest request : NetworkAgent.this.netflixListeners) {
                NetworkAgent.this.sendRequest(request);
            }
        }
    };

    @Override
    public final void doInit() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        Context context = this.clientContext.getContext();
        // Needs a ConfigurationAgent in the registry with an endpoint config, whose base URL the
        // GraphQL config is built from.
        String baseUrl = this.agentManager.getAgent(ConfigurationAgent.class).getEndpointConfig().getBaseUrl().toString();
        GraphQlConfig settings = new GraphQlConfig(context, baseUrl, this);
        this.graphQlRepository = new ApolloGraphQLClient(new NetflixGraphQlClient(settings), new NetworkAgentObservable(this));
        // If the MslAgent already has an outcome, the listener is posted at once.
        this.agentManager.getAgent(MslAgent.class).addReadyListener(this.mslReadyListener);
        this.agentManager.getAgent(ConfigurationAgent.class);
        // The HTTP stack is wrapped in RequestListenerDispatcher, so requests performed through it
        // are reported to the registered request filters.
        this.requestQueue = this.queueFactory.createRequestQueue(new com.netflix.android.volley.a.Request(), new RequestListenerDispatcher(this.appContext, new MslHttpStack(this.appContext, this.queueFactory, 10000)), 4, "");
        this.requestQueue.AuthFailureError();
        // Set last, after the GraphQL client and the queue exist; this posts the init callback and
        // this agent's ready listeners.
        setStatus(CommonStatus.OK);
    }

    public NetworkAgent(PlatformClientContext context, String[] dependencies, ConnectionFactory queueFactory) {
        super(context, dependencies);
        this.queueFactory = queueFactory;
        this.graphQlRepository = null;
    }

    @Override
    public final String getAgentName() {
        return "network";
    }

    /**
     * Returns true only when the request reached the queue. An MslRequest sent while the MslAgent
     * is starting returns false but is held and sent later. A web request without an endpoint
     * config returns false and is dropped, null returns false, and any other type throws.
     */
    @Override
    public final synchronized boolean sendRequest(NetflixDataRequest request) {
        boolean accepted;
        if (request == null) {
            return false;
        }
        if (request instanceof MslRequest) {
            MslRequest mslRequest = (MslRequest) request;
            MslAgent mslAgent = this.agentManager.getAgent(MslAgent.class);
            if (!mslAgent.isReady()) {
                this.netflixListeners.add(mslRequest);
                return false;
            }
            mslAgent.prepareRequest(mslRequest);
            this.requestQueue.AuthFailureError(mslRequest);
            return true;
        } else if (request instanceof VolleyWebClientRequest) {
            VolleyWebClientRequest webRequest = (VolleyWebClientRequest) request;
            if (LogUtils.isLoggable(webRequest.getClass().getSimpleName())) {
                webRequest.getClass().getSimpleName();
            } else if (webRequest instanceof VolleyWebClientRequest) {
                Object payload = ((VolleyWebClientRequest) webRequest).getPayload();
                if (payload instanceof String) {
                    String body = (String) payload;
                } else if (payload != null) {
                    payload.toString();
                }
            }
            UserAgent agent = this.agentManager.getAgent(UserAgent.class);
            // An authorization already on the request is kept; one is built from the UserAgent's
            // credential registry only when the request has none and that agent and registry both
            // exist.
            if (!(webRequest.hasAuthorization() || agent == null || agent.getUserCredentialRegistry() == null)) {
                UserCredentialRegistry userCredentialRegistry = agent.getUserCredentialRegistry();
                webRequest.setAuthorization(new CredentialAuthorization(userCredentialRegistry));
            }
            ConfigurationAgent agent2 = this.agentManager.getAgent(ConfigurationAgent.class);
            Integer.valueOf(10000);
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000);
            webRequest.setRetryPolicy(retryPolicy);
            webRequest.setConfigurationAgent(agent2);
            ConfigurationAgent agent3 = this.agentManager.getAgent(ConfigurationAgent.class);
            // Without an endpoint config the request is not queued and the method returns false.
            if (agent3.getEndpointConfig() != null) {
                webRequest.setEndpointConfig(agent3.getEndpointConfig());
                accepted = true;
            } else {
                accepted = false;
            }
            if (!accepted) {
                return false;
            }
            this.requestQueue.AuthFailureError(webRequest);
            return true;
        } else {
            throw new IllegalStateException("Not supported implementation of NetflixDataRequest:" + request.getClass().getSimpleName());
        }
    }

    @Override
    public final GraphQLClient getGraphQlRepository() {
        return this.graphQlRepository;
    }

    @Override
    public final ConnectionFactory getRequestQueueFactory() {
        return this.queueFactory;
    }

    /** The HTTP client that the MSL layer's plain requests go over. */
    public final com.netflix.mediaclient.net.MslHttpClient getMslHttpClient() {
        // Returns the same object as getRequestQueueFactory, here typed as the MSL HTTP client.
        return this.queueFactory;
    }

    /** Hands a request carried by MSL (a GraphQL operation) the MSL client and queues it. */
    @Override
    public final void addRequest(com.netflix.mediaclient.service.msl.volley.MslVolleyRequest<?> request) {
        // Unlike sendRequest, this does not check that the MslAgent is ready before preparing and
        // queueing the request.
        this.agentManager.getAgent(MslAgent.class).prepareUser(request);
        this.requestQueue.AuthFailureError(request);
    }
}
