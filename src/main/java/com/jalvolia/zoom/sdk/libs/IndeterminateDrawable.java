/*
 * The result screen's activity indicator drawable: the pulse-ring sprite in the indicator color.
 */
package com.jalvolia.zoom.sdk.libs;

public final class IndeterminateDrawable extends h {
    @Override
    public final j[] ɪ() {
        return new j[]{new r()};
    }
}
