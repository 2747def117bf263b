/*
 * Application singleton set up in onCreate, which publishes itself as instance and builds the
 * Dagger component. It also keeps a list of weak activity references and a string-keyed object
 * cache. The static helpers read instance, so they work only after onCreate has run.
 */
package com.velroren.reader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.di.component.DaggerAppComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the injection component, the screens that are open (weakly) and a small
 * in-memory cache of objects shared between screens, such as the signed-in "user_info".
 */
public class App extends Application {

    public static App instance;

    /**
     * Plain HashMap with no locking; putCache on an existing key replaces the old value, and
     * getObject returns null for a key never put.
     */
    private final Map<String, Object> cache = new HashMap<>();

    /**
     * Cleared references stay in this list, so anyone reading it must check get() for null.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.create();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    public List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public static void putCache(String key, Object value) {
        instance.cache.put(key, value);
    }

    public static Object getObject(String key) {
        return instance.cache.get(key);
    }
}
