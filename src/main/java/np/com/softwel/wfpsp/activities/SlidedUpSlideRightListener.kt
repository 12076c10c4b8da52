/*
 * Once cView has settled, shows every view in views. When isUtilityClicked is set, it also passes
 * each view to activity.slideRight, in array order.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SlidedUpSlideRightListener(private val views: Array<View>, private val isUtilityClicked: Boolean, private val activity: HomeActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        for (view in views) {
            view.visibility = View.VISIBLE
            if (isUtilityClicked) {
                activity.slideRight(view)
            }
        }
    }
}
