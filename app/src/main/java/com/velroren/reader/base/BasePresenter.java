package com.velroren.reader.base;

import nucleus5.presenter.RxPresenter;

/** The app's presenters: nucleus RxPresenters that keep their requests as restartables. */
public abstract class BasePresenter<V> extends RxPresenter<V> {
}
