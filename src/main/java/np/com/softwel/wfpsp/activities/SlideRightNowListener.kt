/*
 * Animation listener whose end handler does nothing, so the animation simply finishes.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class SlideRightNowListener : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
    }
}
