/*
 * Makes the presenter on first use, handing it the restored bundle once; attaches the view on
 * resume and destroys the presenter only on a final destroy.
 */
package nucleus5.view;

import android.os.Bundle;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;

/**
 * Stand-in for nucleus5's PresenterLifecycleDelegate (not served by a registry): makes a view's
 * presenter on first use (by default from its RequiresPresenter class), and hands the view to it
 * while the view is resumed.
 */
public class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";

    private PresenterFactory<P> factory;
    private P presenter;
    private Bundle savedState;

    public PresenterLifecycleDelegate(final Class<?> viewClass) {
        factory = new PresenterFactory<P>() {
            @SuppressWarnings("unchecked")
            @Override
            public P createPresenter() {
                RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
                if (annotation == null) {
                    return null;
                }
                try {
                    return (P) annotation.value().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public PresenterFactory<P> getPresenterFactory() {
        return factory;
    }

    public void setPresenterFactory(PresenterFactory<P> factory) {
        this.factory = factory;
    }

    public P getPresenter() {
        if (presenter == null && factory != null) {
            presenter = factory.createPresenter();
            if (presenter != null) {
                presenter.create(savedState == null ? null : savedState.getBundle(PRESENTER_KEY));
            }
        }
        savedState = null;
        return presenter;
    }

    public void onRestoreInstanceState(Bundle state) {
        savedState = state;
    }

    /**
     * Only the presenter's bundle is saved; nucleus5 also saves an id to reuse its stored
     * presenter, which this stub never does.
     */
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        getPresenter();
        if (presenter != null) {
            Bundle presenterBundle = new Bundle();
            presenter.save(presenterBundle);
            bundle.putBundle(PRESENTER_KEY, presenterBundle);
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null && presenter.getView() == null) {
            presenter.takeView(view);
        }
    }

    public void onDropView() {
        if (presenter != null && presenter.getView() != null) {
            presenter.dropView();
        }
    }

    public void onDestroy(boolean destroyed) {
        if (presenter != null && destroyed) {
            presenter.destroy();
            presenter = null;
        }
    }
}
