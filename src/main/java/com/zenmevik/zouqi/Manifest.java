/*
 * Holds the name string of the app's own push-receive permission.
 */
package com.zenmevik.zouqi;

/**
 * 标识 com.zenmevik.zouqi.Manifest
 */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.zenmevik.zouqi.permission.MIPUSH_RECEIVE";
    }
}
