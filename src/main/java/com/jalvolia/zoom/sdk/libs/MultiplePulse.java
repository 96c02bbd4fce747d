/*
 * Creates three Pulse children and passes setAnimationDelay the values 200, 400 and 600 in order.
 */
package com.jalvolia.zoom.sdk.libs;

public final class MultiplePulse extends SpriteContainer {
    @Override
    public final Sprite[] onCreateChildren() {
        return new Sprite[]{new Pulse(), new Pulse(), new Pulse()};
    }

    @Override
    public final void onChildrenCreated(Sprite... children) {
        for (int i = 0; i < children.length; i++) {
            children[i].setAnimationDelay(200 * (i + 1));
        }
    }
}
