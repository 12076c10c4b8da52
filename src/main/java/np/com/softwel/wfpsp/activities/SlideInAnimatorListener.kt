/*
 * Makes the view visible as its slide-in starts, so it stays hidden through the start delay.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SlideInAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
