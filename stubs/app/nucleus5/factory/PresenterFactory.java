package nucleus5.factory;

import nucleus5.presenter.Presenter;

/** Stand-in for nucleus5's PresenterFactory (not served by a registry). */
public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
