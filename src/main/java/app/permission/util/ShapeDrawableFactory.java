/*
 * Builds a MaterialShapeDrawable with a default shape, resolving colour resources against the
 * application context and applying each optional look only when its size is positive or its colour
 * resource is not Resources.ID_NULL (0).
 */
package app.permission.util;

import android.content.res.Resources;
import android.graphics.Paint;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.welbeno.wckc.MainApplication;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawableFactory {
    public static MaterialShapeDrawable createShapeDrawable(@ColorRes int fillColorRes, @ColorRes int strokeColorRes,
                                                            float strokeWidth, @ColorRes int shadowColorRes, float radius, float translateZAmount, float elevation) {
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        ShapeAppearanceModel shapeAppearanceModel = builder.build();
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        materialShapeDrawable.initializeElevationOverlay(MainApplication.instance2);
        materialShapeDrawable.setPaintStyle(Paint.Style.FILL_AND_STROKE);
        // Mode ALWAYS makes the drawable paint its own shadow on every API level, and
        // FILL_AND_STROKE draws both the tinted fill and any stroke set below.
        materialShapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);

        //背景
        if (fillColorRes != Resources.ID_NULL) {
            materialShapeDrawable.setTint(ContextCompat.getColor(MainApplication.instance2, fillColorRes));
        }
        //线宽
        if (strokeWidth > 0 && strokeColorRes != Resources.ID_NULL) {
            materialShapeDrawable.setStroke(strokeWidth, ContextCompat.getColor(MainApplication.instance2, strokeColorRes));
        }
        //圆角
        if (radius > 0) {
            materialShapeDrawable.setCornerSize(radius);
        }
        //假反阴影
        if (translateZAmount > 0) {
            materialShapeDrawable.setTranslationZ(translateZAmount);
        }
        //阴影高度
        if (elevation > 0 && shadowColorRes != Resources.ID_NULL) {
            materialShapeDrawable.setElevation(elevation);
            materialShapeDrawable.setShadowColor(ContextCompat.getColor(MainApplication.instance2, shadowColorRes));
        }


        return materialShapeDrawable;
    }
}
