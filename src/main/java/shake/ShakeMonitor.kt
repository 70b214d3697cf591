/*
 * Turns three-axis sensor readings into shake calls: a reading counts above 2.7 g, and onShake
 * fires at most once per second. This class never reads its sensor or sensorManager fields.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeMonitor(private val listener: Listener) : SensorEventListener {

    interface Listener {
        fun onShake()
    }

    var sensor: Sensor? = null

    var sensorManager: SensorManager? = null

    private var lastShakeTime = 0L

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // At rest about 9.81 m/s² gives 1 g; a 27 m/s² reading gives about 2.75 g and counts.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (gForce > 2.7f) {
            val now = System.currentTimeMillis()
            if (now - lastShakeTime > 1000L) {
                lastShakeTime = now
                listener.onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
