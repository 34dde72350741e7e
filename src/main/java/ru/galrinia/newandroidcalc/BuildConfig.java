package ru.galrinia.newandroidcalc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
