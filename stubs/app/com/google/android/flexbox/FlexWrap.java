package com.google.android.flexbox;

/** Stand-in for flexbox's FlexWrap values (not served by a registry): only the one the app uses. */
public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
