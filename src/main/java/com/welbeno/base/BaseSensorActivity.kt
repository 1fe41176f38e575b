/*
 * Detects shakes using the accelerometer and forwards them to subclasses through onShake. onCreate
 * gets the SensorManager, onResume registers this activity as the listener, and onPause
 * unregisters it, so readings arrive only while the activity is resumed. Each reading is compared
 * with threshold.
 */
package com.welbeno.base

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import app.util.ClickGuard
import kotlin.math.abs

/**
 * 摇一摇
 */
abstract class BaseSensorActivity : BaseActivity(), SensorEventListener {
    protected var sensorManager: SensorManager? = null
    /**
     * Compared with the absolute x-axis acceleration, in m/s², so a reading of 14 or less never
     * counts as a shake.
     */
    var threshold = 14

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; without it, readings would keep arriving after
        // the activity leaves the foreground.
        if (sensorManager != null) sensorManager?.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        if (sensorManager != null) sensorManager?.registerListener(
            this,
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event throws here.
        val sensor = event!!.sensor
        val values = event.values
        val sensorType = sensor.type

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Only the x-axis is checked, and abs lets either direction count; for example, -15.2
            // gives 15.2 > 14 and triggers.
            if (abs(values[0]) > threshold) {
                // When isFastAction() returns true, the reading is dropped and onShake is not
                // called.
                if (ClickGuard.instance.isFastAction())
                    return
                onShake()
            }
        }
    }

    /**
     * 摇一摇回调
     */
    abstract fun onShake()

}
