/*
 * Holds the app's custom permission names as string constants, each prefixed with its package
 * name.
 */
package com.evtator.instasell;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evtator.instasell.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.evtator.instasell.permission.MAPS_RECEIVE";
    }
}
