/*
 * The matrix drawn is always baseMatrix followed by suppMatrix, combined into drawMatrix on each
 * apply. baseMatrix fits the drawable to the padded view, centred; suppMatrix holds the user's
 * zoom and pan. Each touch event goes to the scale detector first and then to the gesture
 * detector. Pinch, scroll and double-tap change suppMatrix, and checkAndApply then recentres or
 * clamps the image before setting it. update() rebuilds the base fit and clears the user's zoom;
 * it runs on construction, on a new drawable and on any change of bounds.
 */
package com.eldero.android.platform.thirdgit.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势：双指缩放、放大后拖动、双击放大/还原，单击回调 OnPhotoTapListener。
 * 图片先按 FIT_CENTER 放好（基础矩阵），手势改变的是叠加在上面的矩阵。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** 单击时回调；x、y 为点击处在控件上的位置 */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom limits apply to suppMatrix alone, so 1.0 means the fitted size, not the drawable's
     * pixel size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the factor so the result lands exactly on a limit: at scale 2.5 a pinch
                // factor of 1.4 would give 3.5, so the factor becomes 3 / 2.5 = 1.2.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers fixed;
                // checkAndApply then shifts the image back into bounds.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans are ignored while a pinch is in progress, so the two gestures don't both
                // move the image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                // 已拖到图片边缘时让父控件（如 ViewPager）接管横向滑动
                RectF rect = getDisplayRect();
                ViewParent parent = imageView.getParent();
                if (parent != null && rect != null) {
                    // Example: a drag to the right (distanceX < 0) with the left edge already at 0
                    // cannot move the image further, so the parent may intercept and page. The 0.5
                    // px tolerance absorbs float rounding.
                    boolean atEdge = rect.left >= -0.5f && distanceX < 0
                            || rect.right <= imageView.getWidth() + 0.5f && distanceX > 0;
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale below 2 jumps to 2 about the tap point; at 2 or above it returns to 1,
                // e.g. from 3 with factor 1/3.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** 图片或控件大小变化后重新计算基础矩阵，并还原缩放 */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a non-positive intrinsic size or a view not yet laid out, the base
        // stays identity, and the image draws unscaled from the top-left.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            // ImageView already offsets by its padding when drawing with a matrix, so the target
            // rect starts at 0,0 and only its size excludes the padding.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever gets uniform scales and translations, so MSCALE_X is the user's
        // zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** 不让图片留出空白：小于控件时居中，大于控件时边缘不进入控件内 */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            // Example: in a 1080-wide view, an 800-wide image at left 0 gets dx = (1080 - 800) / 2
            // - 0 = 140, which centres it. A wider image is moved only when a gap has opened at
            // one side.
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // At the start of each touch the parent may intercept only while the image is at its
            // fitted size; a zoomed image keeps the gesture until onScroll releases it at an edge.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Both detectors see every event; gestureDetector is called before the OR so it still runs
        // when the scale detector already handled the event.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds rebuilds the matrices, since update() also discards the
        // user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
