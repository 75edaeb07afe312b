/*
 * Holds the push-message permission name string under a nested permission class.
 */
package com.elrolia.bwmb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elrolia.bwmb.permission.JPUSH_MESSAGE";
    }
}
