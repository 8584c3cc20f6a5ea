/*
 * Declares the app's custom permission name as a string constant.
 */
package com.dranefen.Godwars;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dranefen.Godwars.permission.C2D_MESSAGE";
    }
}
