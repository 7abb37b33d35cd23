package com.alvero.wblin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
