/*
 * Holds four int animation values for a screen change, two for the source screen and two for the
 * destination. It is a mutable holder whose fields are filled by the constructor and can later be
 * changed through setters.
 */
package com.beltevik.propelit.commons;

/**
 * Entity class contains source and destination animations values.
 */
public class ActivityTransitionAnimation {

    private int sourceEntranceAnimation;
    private int sourceExitAnimation;
    private int destinationEntranceAnimation;
    private int destinationExitAnimation;

    /**
     * All four parameters are int, so passing them out of order still compiles; the order is
     * source entrance, source exit, destination entrance, destination exit.
     */
    public ActivityTransitionAnimation(int sourceEntranceAnimation, int sourceExitAnimation, int destinationEntranceAnimation, int destinationExitAnimation) {
        this.sourceEntranceAnimation = sourceEntranceAnimation;
        this.sourceExitAnimation = sourceExitAnimation;
        this.destinationEntranceAnimation = destinationEntranceAnimation;
        this.destinationExitAnimation = destinationExitAnimation;
    }

    public int getDestinationEntranceAnimation() {
        return destinationEntranceAnimation;
    }

    public int getDestinationExitAnimation() {
        return destinationExitAnimation;
    }

    public int getSourceEntranceAnimation() {
        return sourceEntranceAnimation;
    }

    public int getSourceExitAnimation() {
        return sourceExitAnimation;
    }

    /**
     * Setters accept any int, zero or negative included, with no checks.
     */
    public void setDestinationEntranceAnimation(int destinationEntranceAnimation) {
        this.destinationEntranceAnimation = destinationEntranceAnimation;
    }

    public void setDestinationExitAnimation(int destinationExitAnimation) {
        this.destinationExitAnimation = destinationExitAnimation;
    }

    public void setSourceEntranceAnimation(int sourceEntranceAnimation) {
        this.sourceEntranceAnimation = sourceEntranceAnimation;
    }

    public void setSourceExitAnimation(int sourceExitAnimation) {
        this.sourceExitAnimation = sourceExitAnimation;
    }
}
