/*
 * Holds the app's JPUSH_MESSAGE permission name as a constant.
 */
package com.example.smartschool;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.example.smartschool.permission.JPUSH_MESSAGE";
    }
}
