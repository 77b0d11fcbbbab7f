package com.tapjoy.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Lays out and draws its children rotated by a multiple of 90 degrees clockwise, and maps touch
 * events back into the children's unrotated coordinates.
 */
public class RotatedLayout extends StackLayout {
    private int rotationCount = 0;
    private final Matrix matrix = new Matrix();
    private final float[] touchPoints = new float[2];

    public RotatedLayout(Context context) {
        super(context);
    }

    /**
     * Gets the rotation count, in the range [0,4).
     * @return rotation count (0..3)
     */
    public int getRotationCount() {
        return rotationCount;
    }

    /**
     * Sets the rotation count. Only the lowest two bits are kept, so the
     * stored value is in the range [0,4).
     * @param rotationCount rotation count
     */
    public void setRotationCount(int rotationCount) {
        // Masking also folds negative and large values into range: -1 & 3 = 3 and 5 & 3 = 1.
        this.rotationCount = rotationCount & 0x3;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the children are measured with width and height swapped, and the
        // result is swapped back to give this view's own size.
        if (rotationCount % 2 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rotationCount == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        canvas.save();
        int width = getWidth();
        int height = getHeight();
        // The inherited clip is limited to this view's own bounds and then narrowed by the
        // intersection below.
        canvas.clipRect(0, 0, width, height);
        {
            // Intersects the clip region with the parent view, or with the
            // enclosing scroll view if the parent sits in one.
            try {
                // Any failure here, such as a parent that is not a ViewGroup, is caught below and
                // leaves the clip set above.
                ViewGroup parent = (ViewGroup) getParent();
                if ((parent.getParent() instanceof ScrollView) ||
                    (parent.getParent() instanceof HorizontalScrollView)) {
                   parent = (ViewGroup) parent.getParent();
                }
                // The parent's rectangle is moved into this view's coordinates, taking its scroll
                // offset into account.
                int deltaX = getLeft() - parent.getScrollX();
                int deltaY = getTop() - parent.getScrollY();
                canvas.clipRect(0 - deltaX, 0 - deltaY, parent.getWidth() - deltaX, parent.getHeight() - deltaY, Region.Op.INTERSECT);
            } catch (Exception e) {
                // keep the current clip
            }
        }
        // Rotating moves the content out of the visible area, so each case translates it back. For
        // a quarter turn, a child at (0,0) with width 100 lands at (0,-100) in the rotated frame,
        // hence the translation by -width.
        canvas.rotate(90 * rotationCount);
        switch (rotationCount) {
        case 1:
            canvas.translate(0, -width);
            break;
        case 2:
            canvas.translate(-width, -height);
            break;
        case 3:
            canvas.translate(-height, 0);
            break;
        default:
            // Unreachable, because a count of 0 has already returned and the mask keeps the value
            // below 4.
            throw new IllegalStateException();
        }

        // The inverse rotation is stored for dispatchTouchEvent. The touch matrix is only set
        // here, so it reflects the most recent draw.
        matrix.setRotate(-90 * rotationCount);
        switch (rotationCount) {
        case 1:
            // The offset uses width - 1 so that the last pixel column maps to 0 rather than to -1.
            matrix.postTranslate(0, width - 1);
            break;
        case 2:
            matrix.postTranslate(width - 1, height - 1);
            break;
        case 3:
            matrix.postTranslate(height - 1, 0);
            break;
        default:
            throw new IllegalStateException();
        }

        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (rotationCount == 0) {
            return super.dispatchTouchEvent(ev);
        }

        touchPoints[0] = ev.getX();
        touchPoints[1] = ev.getY();
        // Converts the touch point from screen orientation into the children's unrotated frame.
        // Note that the event itself is modified in place.
        matrix.mapPoints(touchPoints);
        ev.setLocation(touchPoints[0], touchPoints[1]);
        return super.dispatchTouchEvent(ev);
    }
}
