package com.calverex.social.amazon.triple;

/**
 * A single handling path: check whether it applies, then act on the intent.
 */
public interface IFlow {
    /**
     * Determine if this intent is flow-need?
     */
    boolean conditionMatch();

    /**
     * Access this intent with some logic
     * */
    void access();
}
