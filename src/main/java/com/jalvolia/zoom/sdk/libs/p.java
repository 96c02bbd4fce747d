/*
 * Creates three q children and passes Ӏ the values 200, 400 and 600 in order.
 */
package com.jalvolia.zoom.sdk.libs;

public final class p extends h {
    @Override
    public final j[] ɪ() {
        return new j[]{new q(), new q(), new q()};
    }

    @Override
    public final void ǃ(j... children) {
        for (int i = 0; i < children.length; i++) {
            children[i].Ӏ(200 * (i + 1));
        }
    }
}
