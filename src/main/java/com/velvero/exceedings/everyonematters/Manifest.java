/*
 * Holds the app's custom permission names as constants, so code can cite them without repeating
 * the literal strings.
 */
package com.velvero.exceedings.everyonematters;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String C2D_MESSAGE="com.velvero.exceedings.everyonematters.permission.C2D_MESSAGE";

        public static final java.lang.String MAPS_RECEIVE="com.velvero.exceedings.everyonematters.MAPS_RECEIVE";
    }
}
