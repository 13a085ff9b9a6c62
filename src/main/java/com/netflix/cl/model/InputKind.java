package com.netflix.cl.model;

/** The kind of value a ValidateInput action checks. */
public enum InputKind {
    publicHandle
}
