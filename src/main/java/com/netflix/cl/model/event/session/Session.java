package com.netflix.cl.model.event.session;

import com.netflix.cl.model.Data;

/**
 * Something with a start and an end, such as a screen or a user action; Logger numbers each one
 * it starts.
 */
public class Session extends Data {
}
