package com.netflix.mediaclient.service.msl.request;

/**
 * A GraphQL request carried by MSL whose subclass gives the body it sends through
 * {@link #getErrorMessage}, the name it is written under.
 */
public abstract class GraphQLRequest extends MslRequest {
    public abstract String getErrorMessage();

    @Override
    public final String getRequestBody() {
        return getErrorMessage();
    }
}
