/*
 * When a slide-up ends, hides view and restores its alpha and offset. In mode 1 it then slides
 * cView back to 0 over 100 ms and chains SlidedUpSlideRightListener, which reveals views.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SlidedUpListener(private val view: View, private val mode: Int, private val cView: View, private val views: Array<View>, private val isUtilityClicked: Boolean, private val activity: HomeActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.alpha = 1f
        view.translationY = 0f

        // Other modes stop here, so views are not shown again.
        if (mode == 1) {
            cView.animate().translationY(0f)
                    .setDuration(100)
                    .setListener(SlidedUpSlideRightListener(views, isUtilityClicked, activity))
        }
    }
}
