package com.google.android.flexbox;

/** Stand-in for flexbox's AlignItems values (not served by a registry): only the one the app uses. */
public final class AlignItems {
    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
