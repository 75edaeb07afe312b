package com.elrolia.bwmb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
