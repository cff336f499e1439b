package com.velvero.exceedings.everyonematters;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
