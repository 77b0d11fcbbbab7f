/*
 * Stacks every visible child at the top-left padding corner, all overlapping, and sizes itself to
 * the largest child plus padding.
 */
package com.tapjoy.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StackLayout extends ViewGroup {
    public StackLayout(Context context) {
        super(context);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Coordinates are relative to this view, so the l, t, r and b arguments are not
                // needed; GONE children keep whatever bounds they had before.
                child.layout(
                    paddingLeft,
                    paddingTop,
                    paddingLeft + child.getMeasuredWidth(),
                    paddingTop + child.getMeasuredHeight()
                );
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cc = getChildCount();
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int w = 0;
        int h = 0;
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                w = Math.max(w, child.getMeasuredWidth());
                h = Math.max(h, child.getMeasuredHeight());
            }
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Example: children of 100x50 and 80x70 with 10 padding on every side give 120x90, raised
        // to the suggested minimum if that is larger and then fitted to the parent's specs by
        // resolveSize.
        w = Math.max(w + paddingLeft + paddingRight, getSuggestedMinimumWidth());
        h = Math.max(h + paddingTop + paddingBottom, getSuggestedMinimumHeight());
        setMeasuredDimension(
            resolveSize(w, widthMeasureSpec),
            resolveSize(h, heightMeasureSpec)
        );
    }
}
