/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives its listeners the device's last known fix (GPS provider first, then network) on the main
 * thread: once after start(), then every scanSpan ms while started if scanSpan >= 1000. When there
 * is no fix, or the app does not hold a location permission, listeners get nothing. The
 * coordinates are passed on as Android reports them (no conversion to the requested coorType).
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = lastKnownFix();
            // When there is no fix listeners get no call, while the SDK still delivers a
            // BDLocation whose location type marks the failure.
            if (fix != null) {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
            int span = option.scanSpan;
            if (started && span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private BDLocation lastKnownFix() {
        if (context == null || !hasLocationPermission()) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            } catch (IllegalArgumentException e) {
                location = null;
            }
            if (location != null) {
                BDLocation fix = new BDLocation();
                fix.setLatitude(location.getLatitude());
                fix.setLongitude(location.getLongitude());
                return fix;
            }
        }
        return null;
    }

    private boolean hasLocationPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED;
    }
}
