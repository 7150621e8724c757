/*
 * Turns accelerometer readings into shake events. start registers for updates at UI rate, and each
 * reading becomes a total acceleration in g. Readings above 2.7 g fire onShake at most once per
 * 500 ms. Readings are ignored while no listener is set, and stop unregisters.
 */
package com.obvanex.gameo.events;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

public class ShakeDetector implements SensorEventListener {

    private OnShakeListener listener;
    private long lastShakeMs;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setListener(OnShakeListener shakeListener) {
        this.listener = shakeListener;
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent e) {
        if(listener != null) {
            float x = e.values[0];
            float y = e.values[1];
            float z = e.values[2];
            // acceleration in units of g
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;
            // At rest the magnitude is about 1 g: a reading of (0, 0, 9.81) gives 1.0. A reading
            // of (20, 15, 9.81) gives about 2.74, which counts as a shake.
            float gForce = FloatMath.sqrt(gX * gX + gY * gY + gZ * gZ);

            if(gForce > 2.7f) {
                long now = System.currentTimeMillis();
                // lastShakeMs starts at 0, so the first strong reading fires. Later ones fire only
                // once 500 ms have passed since the last fired shake.
                if(lastShakeMs + 500 <= now) {
                    lastShakeMs = now;
                    listener.onShake();
                }
            }
        }
    }

    public interface OnShakeListener {

        void onShake();

    }
}
