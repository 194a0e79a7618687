/*
 * A TextView that shrinks its font one pixel at a time during measuring until the text fits the
 * width inside the padding, stopping at 6 px. The size taken at construction or first setText is
 * kept as the base, and each setText restores it first, so shorter text can grow back.
 */
package com.quasabex.smartcontrol;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ShrinkTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 6.0f;
    private Paint mPaint = new Paint();
    /**
     * Base size in pixels; zero means not yet captured.
     */
    private float fTextSize = 0.0f;

    public ShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no width yet, the loop would shrink any non-empty text to the minimum.
        if (getMeasuredWidth() > 0.0f) {
            shrinkTextSize();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (this.fTextSize > 0.0f) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fTextSize);
        }
        super.setText(text, type);
        if (this.fTextSize <= 0.0f) {
            this.fTextSize = getTextSize();
        }
    }

    // Reduces the text size step by step until the text, in the view's own typeface, fits the
    // measured width inside the padding.
    private void shrinkTextSize() {
        float textSize = this.fTextSize;
        while (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() < getTextWidth(textSize)) {
            textSize -= 1.0f;
            // Starting from 9 px, sizes 8 and 7 are tried, then 6 ends the loop without being
            // measured.
            if (textSize <= MIN_TEXT_SIZE) {
                textSize = MIN_TEXT_SIZE;
                break;
            }
        }
        // Pixels, which matches getTextSize().
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    float getTextWidth(float scaleSize) {
        // Copying the view's paint keeps its typeface and flags while leaving the drawing paint's
        // size untouched.
        this.mPaint.set(getPaint());
        this.mPaint.setTextSize(scaleSize);
        return this.mPaint.measureText(getText().toString());
    }
}
