package com.jalvolia.zoom.sdk.libs;

/**
 * The {@code r} class extends {@link h} by creating 3 {@link x} children,
 * each started 200 ms after the previous one.
 */
public final class r extends h {

    /**
     * {@inheritDoc}
     */
    @Override
    public final j[] ɪ() {
        return new j[]{
                new x(),
                new x(),
                new x()
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void ǃ(j... children) {
        for (int i = 0; i < children.length; i++) {
            children[i].Ӏ((i + 1) * 200);
        }
    }
}
