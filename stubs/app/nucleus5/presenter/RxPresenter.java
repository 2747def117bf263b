package nucleus5.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * Stand-in for nucleus5's RxPresenter (not served by a registry). A restartable is a request kept
 * under an id: start(id) runs it, its first result is kept until a view is taken and then handed to
 * that view once; ids still running when the state is saved are started again on create.
 */
public class RxPresenter<View> extends Presenter<View> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    private final Map<Integer, Factory<Disposable>> restartables = new HashMap<>();
    private final Map<Integer, Disposable> running = new HashMap<>();
    private final Map<Integer, Runnable> undelivered = new LinkedHashMap<>();
    private ArrayList<Integer> requested = new ArrayList<>();

    public <T> void restartableFirst(final int restartableId, final Factory<Observable<T>> observableFactory,
                                     final BiConsumer<View, T> onNext, final BiConsumer<View, Throwable> onError) {
        restartables.put(restartableId, new Factory<Disposable>() {
            @Override
            public Disposable create() {
                return observableFactory.create().take(1).materialize().take(1)
                        .subscribe(new Consumer<Notification<T>>() {
                            @Override
                            public void accept(final Notification<T> notification) {
                                undelivered.put(restartableId, new Runnable() {
                                    @Override
                                    public void run() {
                                        deliver(notification, onNext, onError);
                                    }
                                });
                                requested.remove((Integer) restartableId);
                                running.remove(restartableId);
                                deliverToView();
                            }
                        });
            }
        });
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    private <T> void deliver(Notification<T> notification, BiConsumer<View, T> onNext,
                             BiConsumer<View, Throwable> onError) {
        try {
            if (notification.isOnNext()) {
                onNext.accept(getView(), notification.getValue());
            } else if (onError != null) {
                // A request that completes without a value reaches onError here as an
                // IllegalStateException, unlike nucleus5, which delivers only a value or an error
                // and passes a bare completion to neither callback.
                Throwable error = notification.isOnError() ? notification.getError()
                        : new IllegalStateException("The request completed without a result");
                onError.accept(getView(), error);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the restartable registered under the id, dropping its earlier run and result. */
    public void start(int restartableId) {
        stop(restartableId);
        requested.add(restartableId);
        running.put(restartableId, restartables.get(restartableId).create());
    }

    public void stop(int restartableId) {
        requested.remove((Integer) restartableId);
        undelivered.remove(restartableId);
        Disposable disposable = running.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void deliverToView() {
        if (getView() == null) {
            return;
        }
        Iterator<Runnable> results = new ArrayList<>(undelivered.values()).iterator();
        undelivered.clear();
        while (results.hasNext()) {
            results.next().run();
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        if (savedState != null && savedState.getIntegerArrayList(REQUESTED_KEY) != null) {
            requested = savedState.getIntegerArrayList(REQUESTED_KEY);
        }
    }

    @Override
    protected void onSave(Bundle state) {
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @Override
    protected void onTakeView(View view) {
        deliverToView();
    }

    @Override
    protected void onDestroy() {
        for (Disposable disposable : running.values()) {
            disposable.dispose();
        }
        running.clear();
        undelivered.clear();
    }
}
