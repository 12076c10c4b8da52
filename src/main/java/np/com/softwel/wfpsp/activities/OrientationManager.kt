/*
 * Turns raw device rotation angles into one of four screen orientations and tells the optional
 * listener only when that orientation changes. The listener can be given to the constructor, and
 * the caller must still enable the OrientationEventListener before callbacks arrive.
 */
package np.com.softwel.wfpsp.activities

import android.content.Context
import android.hardware.SensorManager
import android.util.Log
import android.view.OrientationEventListener

class OrientationManager(context: Context,
                         rate: Int = SensorManager.SENSOR_DELAY_NORMAL,
                         private var listener: OrientationListener? = null) : OrientationEventListener(context, rate) {
    private var screenOrientation: ScreenOrientation? = null

    interface OrientationListener {
        fun onOrientationChange(screenOrientation: ScreenOrientation)
    }

    init {
        listener?.let {
            setListener(it)
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return

        // Shared boundaries go to the first matching range, so 140 maps to REVERSED_LANDSCAPE, 220
        // to REVERSED_PORTRAIT and 300 to LANDSCAPE, while 0 to 59 and 301 to 359 map to PORTRAIT.
        val screenOrientation = when (orientation) {
            in 60..140 -> ScreenOrientation.REVERSED_LANDSCAPE
            in 140..220 -> ScreenOrientation.REVERSED_PORTRAIT
            in 220..300 -> ScreenOrientation.LANDSCAPE
            else -> ScreenOrientation.PORTRAIT
        }
        Log.i("OrientationNew", screenOrientation.toString())
        // The last orientation is cached, so further angles in the same range fire no callback,
        // and the first known angle always fires because the cache starts as null.
        if (screenOrientation != this.screenOrientation) {
            this.screenOrientation = screenOrientation
            listener?.onOrientationChange(this.screenOrientation!!)
        }
    }

    private fun setListener(listener: OrientationListener) {
        this.listener = listener
    }

    enum class ScreenOrientation {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }
}
