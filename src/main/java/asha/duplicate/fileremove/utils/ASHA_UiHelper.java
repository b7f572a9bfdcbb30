/*
 * Each method rewrites the view's existing layout params, so the view must already have them, as
 * an inflated view inside a parent does. setMarginTop also needs margin params, otherwise the cast
 * throws.
 */
package asha.duplicate.fileremove.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views given in pixels of a 1080 x 1920 design, scaled to the screen.
 */
public class ASHA_UiHelper {

    public static void setHeightWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying before dividing keeps precision in int arithmetic: 540 design pixels on a
        // 720-pixel-wide screen give 540 × 720 / 1080 = 360.
        params.width = width * ASHA_DisplayHelper.getDisplayWidth(context) / 1080;
        params.height = height * ASHA_DisplayHelper.getDisplayHeight(context) / 1920;
        view.setLayoutParams(params);
    }

    public static void setHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height * ASHA_DisplayHelper.getDisplayHeight(context) / 1920;
        view.setLayoutParams(params);
    }

    public static void setMarginTop(Context context, View view, int marginTop) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = marginTop * ASHA_DisplayHelper.getDisplayHeight(context) / 1920;
        view.setLayoutParams(params);
    }
}
