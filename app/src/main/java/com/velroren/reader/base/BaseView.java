package com.velroren.reader.base;

/** Marks a screen or page that a presenter answers. */
public interface BaseView {
}
