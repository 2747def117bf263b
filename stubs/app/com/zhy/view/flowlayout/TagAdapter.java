package com.zhy.view.flowlayout;

/** Stand-in for hongyang's TagAdapter (not served by a registry): the app only declares a field of this type. */
public abstract class TagAdapter<T> {
}
