package com.belrino.casitarobada.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
