package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Data;

/**
 * An event that happens at one moment, outside any session.
 */
public class DiscreteEvent extends Data {
}
