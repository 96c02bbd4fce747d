/*
 * The result screen's activity indicator drawable: the pulse-ring sprite in the indicator color.
 */
package com.jalvolia.zoom.sdk.libs;

public final class IndeterminateDrawable extends SpriteContainer {
    @Override
    public final Sprite[] onCreateChildren() {
        return new Sprite[]{new MultiplePulseRing()};
    }
}
