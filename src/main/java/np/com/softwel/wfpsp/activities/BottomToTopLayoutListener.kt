/*
 * Slides a view down into place from just above its resting position, once its first layout has
 * given it a height.
 */
package np.com.softwel.wfpsp.activities

import android.view.View
import android.view.ViewTreeObserver

internal class BottomToTopLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so that later layouts don't restart the slide.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val height = view.height
        // A height of 120 puts the view at -120. After a 200 ms delay, the 500 ms animation adds
        // 120 and ends at 0, and SlideInAnimatorListener shows the view when it starts.
        view.translationY = -height.toFloat()
        view.visibility = View.GONE

        view.animate()
                .translationYBy(height.toFloat())
                .setDuration(500)
                .setStartDelay(200)
                .setListener(SlideInAnimatorListener(view))
                .start()
    }
}
