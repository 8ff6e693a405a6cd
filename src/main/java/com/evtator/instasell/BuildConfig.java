package com.evtator.instasell;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
