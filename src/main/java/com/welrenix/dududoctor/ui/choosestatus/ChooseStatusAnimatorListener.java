/*
 * Animator listener that, when an animation ends, reports the status type of the given button and
 * the fragment's mDueDate to the fragment's OnChoosedStatusListener. It reads those
 * package-visible fields directly, so the fragment's listener must already be set by onAttach.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.animation.Animator;
import android.widget.Button;

class ChooseStatusAnimatorListener implements Animator.AnimatorListener {
    final ChooseStatusFragment fragment;
    final Button button;

    ChooseStatusAnimatorListener(ChooseStatusFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mOnChoosedStatusListener.onChoosedStatus(fragment.getStatusType(button.getId()), fragment.mDueDate);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
