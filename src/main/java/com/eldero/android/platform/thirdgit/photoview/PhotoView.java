/*
 * Forces the MATRIX scale type and lets the PhotoViewAttacher built in the constructor compute the
 * image matrix. Each new drawable makes the attacher refit the image and drop any zoom.
 */
package com.eldero.android.platform.thirdgit.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView（见 PhotoViewAttacher）。图片总是先按 FIT_CENTER 显示，其他 ScaleType 不生效。
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 图片加载库会设置 ScaleType；这里始终用矩阵
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // attacher is null until the constructor has created it; a drawable present by then is
        // still fitted, because the attacher's constructor calls update().
        if (attacher != null) {
            attacher.update();
        }
    }
}
