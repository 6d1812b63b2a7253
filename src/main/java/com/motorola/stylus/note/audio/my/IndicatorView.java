/*
 * Shows an image view that owns a ValueAnimator for its indicator. The lazy initializer builds the
 * animator with this view on the first call to getIndicatorAnimator.
 */
package com.motorola.stylus.note.audio.my;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.c1_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IndicatorView extends AppCompatImageView {
    public final Lazy indicatorAnimator;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The animator is created on first use.
        this.indicatorAnimator = LazyKt.lazy(new c1_2(22, this));
    }

    /**
     * Returns the same animator on every call, because the Lazy keeps its first value.
     */
    private final ValueAnimator getIndicatorAnimator() {
        return (ValueAnimator) this.indicatorAnimator.getValue();
    }
}
