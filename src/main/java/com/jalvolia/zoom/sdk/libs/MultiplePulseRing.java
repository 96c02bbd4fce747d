package com.jalvolia.zoom.sdk.libs;

/**
 * The {@code MultiplePulseRing} class extends {@link SpriteContainer} by creating 3 {@link PulseRing} children,
 * each started 200 ms after the previous one.
 */
public final class MultiplePulseRing extends SpriteContainer {

    /**
     * {@inheritDoc}
     */
    @Override
    public final Sprite[] onCreateChildren() {
        return new Sprite[]{
                new PulseRing(),
                new PulseRing(),
                new PulseRing()
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onChildrenCreated(Sprite... children) {
        for (int i = 0; i < children.length; i++) {
            children[i].setAnimationDelay((i + 1) * 200);
        }
    }
}
