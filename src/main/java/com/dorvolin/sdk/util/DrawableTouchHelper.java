/*
 * Detects a tap that ends on an EditText's right-hand compound drawable and forwards it to a
 * listener. It returns whether the event was handled, so a touch listener can consume it.
 */
package com.dorvolin.sdk.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText 的drawable 点击工具类
 *
 */
public class DrawableTouchHelper {

    public static boolean handleDrawableClick(EditText etPassword, MotionEvent event, DrawableClickListener listener) {
        boolean result = false;
        // Index 2 of getCompoundDrawables is the right slot; a null there means there is nothing
        // to hit.
        Drawable drawable = etPassword.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable == null) return result;
        //如果不是抬起事件，不再处理
        if (event.getAction() != MotionEvent.ACTION_UP) return result;
        // The hit zone is the drawable's width just inside the right padding, e.g. width 600,
        // padding 20 and drawable 48 means only x above 532 counts.
        if (event.getX() > etPassword.getWidth()
                - etPassword.getPaddingRight()
                - drawable.getIntrinsicWidth()) {
            listener.onClick(etPassword);
            etPassword.requestFocus();
            result = true;
        }
        return result;
    }

    public interface DrawableClickListener {
        public void onClick(View v);
    }


}
