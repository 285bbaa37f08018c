package com.garriza.campaign109;

/**
 * Which compound drawable of a CustomEditBox was tapped.
 */
public enum DrawablePosition {
    TOP, BOTTOM, LEFT, RIGHT
}
