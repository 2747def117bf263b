package com.google.android.flexbox;

/** Stand-in for flexbox's JustifyContent values (not served by a registry): only the one the app uses. */
public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
