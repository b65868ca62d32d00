package com.jalrorio.jf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
