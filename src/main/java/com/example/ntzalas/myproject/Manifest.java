/*
 * Permission name constants, kept as strings inside the nested permission class.
 */
package com.example.ntzalas.myproject;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.sampledev.ntzalas.myproject.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.example.ntzalas.myproject.permission.MAPS_RECEIVE";
    }
}
