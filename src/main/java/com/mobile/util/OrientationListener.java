/*
 * Wraps the device orientation sensor. start registers for updates at UI rate, and each event's
 * first value, the azimuth in degrees, goes to the listener set with setmOnOrientationListener.
 * Calls to start should be matched by stop, since the registration stays active until it
 * unregisters.
 */
package com.mobile.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听（我的位置箭头的方向）
 */
public class OrientationListener implements SensorEventListener {

    private SensorManager sensorManager;
    private OnOrientationListener mOnOrientationListener;

    public OrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Devices without this sensor get no registration and no callbacks.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive before a listener is set are dropped.
        if (mOnOrientationListener != null) {
            mOnOrientationListener.onOrientationChanged(event.values[SensorManager.DATA_X]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setmOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
