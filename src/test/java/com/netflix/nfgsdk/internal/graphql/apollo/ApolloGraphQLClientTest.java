/*
 * Checks that a GraphQL query fails in a particular way when the backend has been stopped after
 * sign-in: Apollo's network exception is thrown, and its cause chain ends in an error carrying the
 * SDK's network status code. The query runs in a blocking coroutine on a separate thread, and the
 * test thread polls until that thread records an outcome.
 */
package com.netflix.nfgsdk.internal.graphql.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo3.exception.ApolloNetworkException;
import com.netflix.StartedSdk;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A GraphQL operation of the signed-in player's client chain (Apollo, Volley, MSL) when the server is gone. */
@RunWith(RobolectricTestRunner.class)
public class ApolloGraphQLClientTest {

    @Test
    public void withTheServerGoneTheCallerGetsANetworkFailureCarryingTheSdkStatus() throws Exception {
        try (StartedSdk s = new StartedSdk()) {
            UserAgent userAgent = s.signIn();
            // Stopping the backend after sign-in lets sign-in succeed while every later request
            // cannot connect.
            s.backend.stop();
            // The caller waits off the main thread, where the answer is delivered.
            AtomicReference<Throwable> failure = new AtomicReference<>();
            new Thread(() -> {
                try {
                    // runBlocking holds this worker until executeQuery returns or throws, and any
                    // throw lands in the catch below.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> userAgent
                            .getGraphQlRepository().executeQuery(new UpiHandleAvailabilityQuery("ann"), continuation));
                    // A normal return is recorded as an error, so the await below still ends and
                    // the instanceof assertion reports it.
                    failure.set(new AssertionError("the query cannot reach the server"));
                } catch (Throwable t) {
                    failure.set(t);
                }
            }).start();
            // Polls until the worker stores either outcome; the AtomicReference carries the value
            // across threads.
            StartedSdk.await("the query fails", () -> failure.get() != null);
            assertTrue(String.valueOf(failure.get()), failure.get() instanceof ApolloNetworkException);
            // Two getCause steps reach the StatusCodeError, and the cast throws if the chain has
            // another shape.
            assertEquals(StatusCode.NETWORK_ERROR, ((StatusCodeError) failure.get().getCause().getCause()).getStatusCode());
        }
    }
}
