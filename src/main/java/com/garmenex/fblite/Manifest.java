/*
 * Holds the cloud-message permission name as a constant, scoped to this app's package.
 */
package com.garmenex.fblite;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for cloud messages.
         */
        public static final String C2D_MESSAGE = "com.garmenex.fblite.permission.C2D_MESSAGE";
    }
}
