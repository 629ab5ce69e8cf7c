/*
 * Registers itself for both sensors on start and caches the latest reading of each. Every event
 * from either sensor recomputes the rotation matrix once both readings exist, then turns its first
 * angle into a heading. stop unregisters both sensors but keeps the cached readings and the last
 * heading, so after a restart a report comes only after a change of more than one degree.
 */
package com.zendetor.riverchief.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading from the accelerometer and the magnetic field sensor. Between start and stop it
 * reports the azimuth in degrees (0 = north, clockwise, 0 to 360) whenever it has turned by more
 * than one degree since the last report.
 */
public class MyOrientationListener implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * The latest reading of each sensor, copied because the system may reuse an event's values
     * array.
     */
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * NaN until the first report, so the first heading computed is always passed on.
     */
    private float lastX = Float.NaN;

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public void start() {
        // Without the sensor service, no headings are ever reported.
        if (sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null) {
            // Either sensor may be missing. Without both, onSensorChanged never gets past its null
            // check and nothing is reported.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (magnetic != null) {
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no matrix, for example in free
        // fall; such an event is skipped.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth in radians, from -pi to pi, becomes degrees from -180 to 180. Adding 360 and
        // taking the remainder maps it to 0 to 360: -90 gives 270, and 45 gives 405 % 360 = 45.
        float x = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        // The threshold uses the plain difference, so a move across north, for example from 359.5
        // to 0.5, counts as 359 degrees and is reported.
        if (Float.isNaN(lastX) || Math.abs(x - lastX) > 1.0f) {
            lastX = x;
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
