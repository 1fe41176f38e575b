/*
 * Turns accelerometer readings into shake callbacks: start registers this object with the sensor
 * manager, onSensorChanged tests each reading, and stop unregisters it. A listener must be set
 * before a shake reaches anyone; with none set, readings are tested and then dropped.
 */
package app.permission.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.util.ClickGuard
import app.util.KvStore
import com.welbeno.wckc.MainApplication
import kotlin.math.abs

class ShakeDetector : SensorEventListener {

    private var listener: OnShakeListener? = null
    private val shakeThreshold: Int = 13

    private val sensorManager by lazy {
        MainApplication.getInstance().getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    /**
     * 停止监听
     */
    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    /**
     * 开始监听
     */
    fun start() {
        // The stored flag defaults to true, so shake detection stays on unless the user setting
        // turns it off. When it is off, start registers nothing.
        if (!KvStore.instance.getConfigFlagOr("key_user_shake", true)) {
            return
        }
        if (sensorManager != null) {
            // 参数三，检测的精准度
            sensorManager?.registerListener(
                this,
                sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun setOnShakeListener(onShakeListener: OnShakeListener) {
        this.listener = onShakeListener
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        val values: FloatArray = sensorEvent?.values ?: floatArrayOf(0f)
        val sensorType = sensorEvent?.sensor?.type
        val x = values[0]
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Only the x axis is checked: a reading of -14.2 gives 14.2 > 13 and fires, while 12.9
            // does not. ClickGuard can still block a reading that passes the threshold.
            if (abs(x) > shakeThreshold && !ClickGuard.instance.isFastAction()) {
                listener?.onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    interface OnShakeListener {
        fun onShake()
    }
}
