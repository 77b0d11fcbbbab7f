/*
 * Robolectric tests that measure and lay out RotatedLayout and StackLayout, both with padding 2,
 * 3, 4, 5 and children of 30×20 and 10×50, then check their sizes and child positions. Both
 * layouts are expected to overlap their children at the padded top-left corner and to take the
 * largest child's size plus the padding. RotatedLayout is also expected to swap width and height
 * after a quarter turn.
 */
package com.tapjoy.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * The third child is GONE at 99×99. The expected 36×58 shows that it is left out of measuring,
     * since counting it would give a width of 2 + 99 + 4 = 105.
     */
    private static RotatedLayout layoutWithTwoChildren(Context context) {
        RotatedLayout layout = new RotatedLayout(context);
        layout.setPadding(2, 3, 4, 5);
        layout.addView(new View(context), new ViewGroup.LayoutParams(30, 20));
        layout.addView(new View(context), new ViewGroup.LayoutParams(10, 50));
        View gone = new View(context);
        gone.setVisibility(View.GONE);
        layout.addView(gone, new ViewGroup.LayoutParams(99, 99));
        return layout;
    }

    @Test
    public void childrenStackInsideThePaddingAndAQuarterTurnSwapsTheSize() {
        Context context = RuntimeEnvironment.getApplication();
        // UNSPECIFIED lets each layout report the size it wants, so the measured values come only
        // from the children and the padding.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        RotatedLayout upright = layoutWithTwoChildren(context);
        upright.measure(unspecified, unspecified);
        upright.layout(0, 0, upright.getMeasuredWidth(), upright.getMeasuredHeight());
        // 36 is 2 + 30 + 4, the widest child plus left and right padding; 58 is 3 + 50 + 5, the
        // tallest child plus top and bottom padding.
        assertEquals(36, upright.getMeasuredWidth());
        assertEquals(58, upright.getMeasuredHeight());
        assertEquals(2, upright.getChildAt(1).getLeft());
        assertEquals(3 + 50, upright.getChildAt(1).getBottom());

        RotatedLayout turned = layoutWithTwoChildren(context);
        // A count of 5 is expected to read back as 1 (5 mod 4), which is one quarter turn.
        turned.setRotationCount(5);
        turned.measure(unspecified, unspecified);
        assertEquals(1, turned.getRotationCount());
        assertEquals(58, turned.getMeasuredWidth());
        assertEquals(36, turned.getMeasuredHeight());
    }

    @Test
    public void stackLayoutLaysEveryChildAtTheTopLeftInsideThePaddingAndTakesTheLargest() {
        Context context = RuntimeEnvironment.getApplication();
        StackLayout stack = new StackLayout(context);
        stack.setPadding(2, 3, 4, 5);
        stack.addView(new View(context), new ViewGroup.LayoutParams(30, 20));
        stack.addView(new View(context), new ViewGroup.LayoutParams(10, 50));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stack.measure(unspecified, unspecified);
        stack.layout(0, 0, stack.getMeasuredWidth(), stack.getMeasuredHeight());

        assertEquals(2 + 30 + 4, stack.getMeasuredWidth());
        assertEquals(3 + 50 + 5, stack.getMeasuredHeight());
        assertEquals(2, stack.getChildAt(1).getLeft());
        assertEquals(3, stack.getChildAt(1).getTop());
    }
}
