/*
 * Builds a sprite's repeating key-frame animation: each property gets its values at the given
 * fractions of the cycle, and the values between them are interpolated linearly.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

final class SpriteAnimatorBuilder {
    private static final int SCALE = 0;
    private static final int ALPHA = 1;
    private static final int ROTATE_X = 2;
    private static final int ROTATE_Y = 3;

    private final Sprite sprite;
    private final List<Track> tracks = new ArrayList<>();
    private long duration = 2000L;
    private Interpolator interpolator = new LinearInterpolator();

    private static final class Track {
        final int property;
        final float[] fractions;
        final float[] values;

        Track(int property, float[] fractions, float[] values) {
            this.property = property;
            this.fractions = fractions;
            this.values = values;
        }

        float valueAt(float fraction) {
            for (int i = 1; i < fractions.length; i++) {
                if (fraction <= fractions[i]) {
                    float span = fractions[i] - fractions[i - 1];
                    float t = span <= 0 ? 1.0f : (fraction - fractions[i - 1]) / span;
                    return values[i - 1] + (values[i] - values[i - 1]) * t;
                }
            }
            return values[values.length - 1];
        }
    }

    SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    private SpriteAnimatorBuilder track(int property, float[] fractions, float[] values) {
        if (fractions.length != values.length) {
            throw new IllegalArgumentException("fractions and values differ in length");
        }
        tracks.add(new Track(property, fractions, values));
        return this;
    }

    private static float[] floats(int... values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /** Scale key frames. */
    SpriteAnimatorBuilder scale(float[] fractions, Float... values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return track(SCALE, fractions, result);
    }

    /** Alpha key frames. */
    SpriteAnimatorBuilder alpha(float[] fractions, int... values) {
        return track(ALPHA, fractions, floats(values));
    }

    /** Rotation about X key frames. */
    SpriteAnimatorBuilder rotateX(float[] fractions, int... values) {
        return track(ROTATE_X, fractions, floats(values));
    }

    /** Rotation about Y key frames. */
    SpriteAnimatorBuilder rotateY(float[] fractions, int... values) {
        return track(ROTATE_Y, fractions, floats(values));
    }

    SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out inside each of these key-frame segments. */
    SpriteAnimatorBuilder easeInOut(float[] fractions) {
        return interpolator(KeyFrameInterpolator.easeInOut(fractions));
    }

    SpriteAnimatorBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    ValueAnimator build() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(sprite.delay());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (Track track : tracks) {
                    float value = track.valueAt(fraction);
                    switch (track.property) {
                        case SCALE:
                            sprite.setScale(value);
                            break;
                        case ALPHA:
                            sprite.setAlpha(Math.round(value));
                            break;
                        case ROTATE_X:
                            sprite.setRotateX(Math.round(value));
                            break;
                        default:
                            sprite.setRotateY(Math.round(value));
                            break;
                    }
                }
                sprite.invalidateSelf();
            }
        });
        return animator;
    }
}
