/*
 * Animation end listener that adds nothing beyond the base adapter's default end handling.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SlideDownEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }
}
