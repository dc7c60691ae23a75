/*
 * Describes a change in the playback step, together with flags saying whether a sound should play
 * and whether the change was automatic.
 */
package com.welrenix.dududoctor.physicaltraining.event;

public class OnActionChangeEvent {
    @Action
    public int which;
    /**
     * Both flags default to true, so a constructor that does not set a flag leaves it true.
     */
    public boolean playSound = true;
    public boolean isFromAuto = true;

    /**
     * This is a plain annotation that holds the values 0 to 4. Nothing enforces them, so any int
     * can be stored in which.
     */
    public @interface Action {
        int LAST = 0;
        int NEXT = 1;
        int AGAIN = 2;
        int PAUSE = 3;
        int GOON = 4;
    }

    public OnActionChangeEvent(@Action int which) {
        this.which = which;
    }

    /**
     * The isFromAuto flag keeps its default of true here.
     */
    public OnActionChangeEvent(int which, boolean playSound) {
        this.which = which;
        this.playSound = playSound;
    }

    /**
     * Note the argument order: isFromAuto comes before playSound.
     */
    public OnActionChangeEvent(int which, boolean isFromAuto, boolean playSound) {
        this.which = which;
        this.isFromAuto = isFromAuto;
        this.playSound = playSound;
    }
}
