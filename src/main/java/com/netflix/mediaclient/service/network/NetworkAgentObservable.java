/*
 * Provides the Observable that NetworkAgent passes to ApolloGraphQLClient. Its subscribeActual
 * never calls any observer method, so subscribers receive no items and no completion.
 */
package com.netflix.mediaclient.service.network;

import com.netflix.mediaclient.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;

import kotlin.Unit;

// Teardown signal handed to the GraphQL repository; subscribing only logs.
class NetworkAgentObservable extends Observable<Unit> {

    final NetworkAgent agent;

    NetworkAgentObservable(NetworkAgent agent) {
        this.agent = agent;
    }

    @Override
    protected void subscribeActual(Observer<? super Unit> observer) {
        Logger.debug("nf_data_requestsender", "NetflixApolloClient destroyed");
    }
}
