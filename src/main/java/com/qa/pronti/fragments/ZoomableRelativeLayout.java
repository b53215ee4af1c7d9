package com.qa.pronti.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The shopping map (R.id.map): a RelativeLayout whose children can be zoomed with two fingers and
 * dragged with one. The zoom and pan are applied to the children as view transforms, so they stay
 * clickable where they are drawn. The scale stays between 1 and 4 and the content always covers
 * the layout.
 */
public class ZoomableRelativeLayout extends RelativeLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float scale = MIN_SCALE;
    private float offsetX, offsetY;
    private boolean centred;
    private float lastX, lastY;

    public ZoomableRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up the gesture detection. Calling it again (Shopping does on every touch) keeps the
     * current detector, zoom and position.
     */
    public void init(Context context) {
        if (scaleDetector != null) return;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 2, factor 1.5 gives 3 and ratio 1.5. With focus 100 and offset
                // -50, the new offset is 100 - 150 × 1.5 = -125, and content point 75 stays under
                // the fingers.
                float newScale = clampScale(scale * detector.getScaleFactor());
                // The ratio is 1 when clamped at a bound, so the offsets stay unchanged.
                float ratio = newScale / scale;
                // keep the point under the fingers in place
                offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * ratio;
                offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * ratio;
                scale = newScale;
                applyTransform();
                return true;
            }
        });
        // Disables double-tap-and-drag zoom, so only a two-finger pinch scales.
        scaleDetector.setQuickScaleEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the starting zoom, centred on the middle of the content. */
    public void setScaleInit(float scaleInit) {
        scale = clampScale(scaleInit);
        centred = false;
        // Before the first layout, onLayout does the centring instead.
        if (getWidth() > 0) centre();
    }

    private float clampScale(float s) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, s));
    }

    private void centre() {
        // Example: width 1000 at scale 2 gives -500, which shows the middle half of the content.
        offsetX = getWidth() * (1 - scale) / 2;
        offsetY = getHeight() * (1 - scale) / 2;
        centred = true;
        applyTransform();
    }

    /** Keeps the content covering the layout and puts the transform on every child. */
    private void applyTransform() {
        // Offsets stay within [size × (1 - scale), 0]. At scale 1 both bounds are 0, so no panning
        // is possible.
        offsetX = Math.min(0, Math.max(getWidth() * (1 - scale), offsetX));
        offsetY = Math.min(0, Math.max(getHeight() * (1 - scale), offsetY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // pivot at the layout's top-left corner, in the child's own coordinates
            child.setPivotX(-child.getLeft());
            child.setPivotY(-child.getTop());
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(offsetX);
            child.setTranslationY(offsetY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres once, at the first layout with a real width. Later layouts only reapply the
        // clamp and transform.
        if (!centred && getWidth() > 0) {
            centre();
        } else {
            applyTransform();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed every event before dispatch, even ones a child consumes, so a pinch over clickable
        // children is still seen.
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the gesture from a child once a second finger lands or the finger drags. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always takes the gesture from the child.
                return true;
            case MotionEvent.ACTION_MOVE:
                return scaleDetector.isInProgress()
                        || Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger pans. While pinching, onScale moves the offsets.
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    offsetX += ev.getX() - lastX;
                    offsetY += ev.getY() - lastY;
                    applyTransform();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // continue the drag from the finger that stays down
                int keep = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(keep);
                lastY = ev.getY(keep);
                break;
        }
        // Claims every event so the gesture keeps arriving even when no child took the down.
        return true;
    }
}
