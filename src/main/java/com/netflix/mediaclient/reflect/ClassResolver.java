package com.netflix.mediaclient.reflect;

/**
 * Resolves a class whose name the code keeps hidden. The table of hidden names is not part of
 * the project, so every lookup fails.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int index, int length, char key) {
        throw new IllegalStateException("Hidden class name " + index + " is not available");
    }
}
