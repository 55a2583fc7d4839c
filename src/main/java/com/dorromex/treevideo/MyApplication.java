/*
 * Holds app-wide state that other code reaches through the static instance set in onCreate.
 * onCreate registers the IWXAPI with UrlUtils.APP_ID, starts JPush, and installs lifecycle
 * callbacks. These callbacks add and remove activities from the tracked list and refresh the
 * stored coordinates whenever any activity resumes. Other code reads the position through the
 * getters and stores loaded parameters with the setter. It leaves every screen through reLogin or
 * finishAllActivity. getVideoContentValues is a stateless static helper for video files.
 */
package com.dorromex.treevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorromex.treevideo.net.UrlUtils;
import com.dorromex.treevideo.ui.account.login.LoginActivity;
import com.dorromex.treevideo.ui.main.SystemParamsBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The app: sets up the SDKs, keeps the open activities, the last known location sent with every
 * request, and the system parameters the main screen loads.
 */
public class MyApplication extends Application {

    /** The user's name shown in chat pushes. */
    public static String currentUserNick = "";

    /**
     * Set in onCreate, so getInstance returns null until the Application object has been created.
     */
    private static MyApplication instance;
    /**
     * Holds each activity from its onCreate until its onDestroy, in creation order, as the
     * lifecycle callbacks below report them.
     */
    private final List<Activity> activities = new ArrayList<>();
    private IWXAPI iwxapi;
    /**
     * Both coordinates stay 0.0 until a resumed activity finds a last-known fix. After that they
     * keep the most recent fix found, even when later lookups find none.
     */
    private double latitude;
    private double longitude;
    private SystemParamsBean systemParamsBean;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything that calls getInstance during the rest of onCreate already sees
        // this object.
        instance = this;
        iwxapi = WXAPIFactory.createWXAPI(this, UrlUtils.APP_ID, true);
        iwxapi.registerApp(UrlUtils.APP_ID);
        JPushInterface.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on each resume of any activity, so the stored position is as fresh as the
                // last screen shown.
                updateLocation();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The newest last-known position of the location providers, when the permission is granted.
     */
    @SuppressLint("MissingPermission")
    private void updateLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A result of 0 means PERMISSION_GRANTED. Any other result, or a missing location service,
        // returns early and leaves the old coordinates untouched.
        if (manager == null || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            return;
        }
        Location best = null;
        // Only enabled providers are asked. Among their cached fixes the newest timestamp wins,
        // e.g. a fix at time 1000 beats one at 900, and providers with no fix are skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The media-store row of a downloaded video file, so the gallery lists it.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        // DATE_TAKEN is stored in milliseconds and DATE_ADDED in seconds, so a time of 1500000 ms
        // gives DATE_ADDED 1500.
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    public SystemParamsBean getSystemParamsBean() {
        return systemParamsBean;
    }

    public void setSystemParamsBean(SystemParamsBean systemParamsBean) {
        this.systemParamsBean = systemParamsBean;
    }

    /**
     * The login lapsed: open the login screen.
     */
    public void reLogin() {
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the Application context
        // rather than from an activity.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishAllActivity() {
        // Loops over a copy, so later removals by onActivityDestroyed never touch the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so the list no longer holds these activities before their onDestroy
        // runs; those later removals then find nothing.
        activities.clear();
    }
}
