package com.google.android.flexbox;

/** Stand-in for flexbox's FlexDirection values (not served by a registry): only the one the app uses. */
public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
