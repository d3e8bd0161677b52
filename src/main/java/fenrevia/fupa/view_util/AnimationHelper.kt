package fenrevia.fupa.view_util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

object AnimationHelper {
    /**
     * Fades the view out over durationMs, then removes it from its parent.
     */
    fun removeViewWithAnimation(view: View, durationMs: Long) {
        // Setting a listener replaces any listener set earlier on this view's animator.
        view.animate().alpha(0f).setDuration(durationMs).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (view.parent as? ViewGroup)?.removeView(view)
            }
        })
    }
}
