/*
 * Combines accelerometer and magnetic field readings into a compass heading and reports it,
 * rounded to a 45-degree step, to an OnOrientationListener. start() looks up both sensors,
 * registers this object for whichever exist, and computes once right away. After that, each sensor
 * event stores the newest reading and recomputes. stop() unregisters this object from all sensors.
 * The listener must be set before start(), because calculateOrientation() calls it without a null
 * check.
 */
package com.welbeno.wckc.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器本地
 */

public class MyOrientationListener implements SensorEventListener {
    /**
     * Becomes true once a magnetic field event has arrived and is never reset.
     */
    private boolean isacc = false;
    /**
     * Becomes true once an accelerometer event has arrived and is never reset.
     */
    private boolean ismag = false;
    private Sensor sensor;
    private Sensor mSensor;
    private SensorManager sensorManager;
    //获取加速度传感器的数据
    float[] accelerometerValues = new float[3];
    //获取地磁场传感器的数据
    float[] magneticFieldValues = new float[3];
    private Context context;

    public MyOrientationListener(Context context) {
        super();
        this.context = context;
    }

    public void start() {
        // Without a SensorManager, neither sensor is looked up and nothing is registered.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获取加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //获取地磁场传感器
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        // If a device lacks one sensor, the other still registers, but headings then use the
        // initial zero readings for the missing one.
        if (sensor != null) {
            //注册加速度传感器
            sensorManager.registerListener(MyOrientationListener.this, sensor, Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (mSensor != null) {
            //注册地磁场传感器
            sensorManager.registerListener(MyOrientationListener.this, mSensor, Sensor.TYPE_MAGNETIC_FIELD);
        }
        // This runs before any event arrives, so the first report is computed from the zero-filled
        // initial arrays.
        calculateOrientation();
    }

    public void stop() {
        // sensorManager is assigned only in start(), so stop() must follow a start() call.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Stores the event's array itself, not a copy.
            magneticFieldValues = event.values;
            isacc = true;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
            ismag = true;
        }
        // Recomputes on every event of either type, so a fresh reading from one sensor is paired
        // with the latest stored reading from the other.
        calculateOrientation();
    }

    //计算方向
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // Null is passed for the inclination matrix because only the rotation matrix R is needed
        // by getOrientation.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        // getOrientation writes the azimuth in radians, from -π to π, into values[0].
        SensorManager.getOrientation(R, values);

        // Converting to degrees gives -180 to 180, the range the buckets below test.
        values[0] = (float) Math.toDegrees(values[0]);

        float direction = values[0];
        int directionInt = 0;
        // Buckets the azimuth into 45-degree steps, e.g. 30 gives 45, -30 gives 315, -100 gives
        // 225; a value matching no branch, such as NaN, leaves 0.
        if (direction >= -5 && direction < 5) {
            directionInt = 0;
        } else if (direction >= 5 && direction < 85) {
            directionInt = 45;
        } else if (direction >= 85 && direction <= 95) {
            directionInt = 90;
        } else if (direction >= 95 && direction < 175) {
            directionInt = 135;
        } else if ((direction >= 175 && direction <= 180) || (direction >= -180 && direction < -175)) {
            directionInt = 180;
        } else if (direction >= -175 && direction < -95) {
            directionInt = 225;
        } else if (direction >= -95 && direction < -85) {
            directionInt = 270;
        } else if (direction >= -85 && direction < -5) {
            directionInt = 315;
        }

        // Sends the bucketed heading as a float together with both arrival flags.
        onOrientationListener.onOrientationChanged(directionInt, isacc, ismag);
    }

    /**
     * 方向改变监听
     */
    private OnOrientationListener onOrientationListener;

    /**
     * 传入方向改变监听
     *
     * @param onOrientationListener
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        // Replaces any previous listener, since only one is held.
        this.onOrientationListener = onOrientationListener;
    }

    /**
     * 方向改变监听
     */
    public interface OnOrientationListener {
        /**
         * x receives a multiple of 45 from 0 to 315. isacc and ismag pass through the flags set in
         * onSensorChanged.
         */
        public void onOrientationChanged(float x, boolean isacc, boolean ismag);
    }
}
