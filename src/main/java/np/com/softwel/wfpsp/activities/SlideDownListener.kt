/*
 * When a slide-down ends, hides view and resets its alpha and offset. In mode 1 it also moves
 * cView back to its resting position.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SlideDownListener(private val mode: Int, private val cView: View, private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (mode == 1) {
            cView.animate().translationY(0f)
                    .setDuration(100)
                    .setListener(SlideDownEndListener())
        }

        // Resetting alpha and translation lets the next show start from the normal state.
        view.visibility = View.GONE
        view.alpha = 1f
        view.translationY = 0f
    }
}
