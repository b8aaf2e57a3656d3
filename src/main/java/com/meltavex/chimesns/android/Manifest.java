/*
 * Holds an empty nested permission class with no members.
 */
package com.meltavex.chimesns.android;

public final class Manifest {
    public static final class permission {}
}
