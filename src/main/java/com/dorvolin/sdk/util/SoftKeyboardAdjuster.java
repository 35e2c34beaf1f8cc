/*
 * Watches every global layout pass of the activity's content view, derives the keyboard height
 * from how much of the window is hidden, and either shrinks the content view's height or lifts a
 * target view with a negative top margin. Each instance stays reachable through the listener it
 * registers, so the static attach methods need not keep it. The content view must already be set,
 * since the constructors read the first child of the content frame.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 监听软键盘显示/隐藏事件，实现页面自适应调整
 */
public class SoftKeyboardAdjuster {

    /**
     * 关联的Activity
     */
    private Activity activity;

    /**
     * 界面根容器
     */
    private View contentView;

    /**
     * 界面根容器的参数实例
     */
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * 上一次计算的可视高度
     */
    private int lastVisibleHeight;

    /**
     * 目标View的布局参数
     */
    private RelativeLayout.LayoutParams targetLayoutParams;

    /**
     * 目标布局参数监听的View
     */
    private View targetView;

    /**
     * 自适应调整根容器大小
     * @param activity
     */
    public static void attach(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    /**
     * 自适应调整指定View
     * @param activity
     * @param targetView
     */
    public static void attachToView(Activity activity, View targetView) {
        new SoftKeyboardAdjuster(activity, targetView);
    }

    private SoftKeyboardAdjuster(Activity activity) {
        this.activity = activity;
        // Must run after setContentView; the first child of the content frame is the layout whose
        // height is changed.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        // 注册全局布局观察者
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()

        {
            @Override
            public void onGlobalLayout() {
                resizeContentForKeyboard();
            }
        });

        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private SoftKeyboardAdjuster(Activity activity, View targetView) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        // 注册全局布局观察者
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustMarginForKeyboard();
            }
        });

        this.targetView = targetView;
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // The target's parent must be a RelativeLayout, or this cast fails; the params object is
        // edited in place later and picked up by requestLayout.
        targetLayoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
    }

    /**
     * 调整Activity主容器大小以适应软键盘显示/隐藏
     * 核心逻辑：计算键盘占据的高度，调整容器高度至可用空间内
     */
    private void resizeContentForKeyboard() {
        // 获取当前界面可视区域高度
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first pass always computes; afterwards this check
        // stops the layout pass that requestLayout causes from redoing the same work.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int contentHeight = contentView.getRootView().getHeight();
        if (Build.VERSION.SDK_INT < 19) {
            // API 19以下减去可视区域顶部偏移
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // On these older levels the visible height omits the top offset, so the same offset is
            // removed from the root height to compare like with like.
            contentHeight -= r.top;
        }
        int keyboardHeight = contentHeight - visibleHeight;
        // A hidden part over a quarter of the root height counts as a keyboard: with root 2000 and
        // visible 1200, 800 exceeds 500 and the height becomes 1200; with visible 1900 the 100 is
        // ignored and the full 2000 is restored.
        if (keyboardHeight > contentHeight/4) {
            // 存在键盘
            contentLayoutParams.height = contentHeight - keyboardHeight;
        } else {
            contentLayoutParams.height = contentHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    /**
     * 调整目标元素的边距
     */
    private void adjustMarginForKeyboard() {
        // 获取当前界面可视区域高度
        int visibleHeight = getVisibleHeight();
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int contentHeight = contentView.getRootView().getHeight();
        if (Build.VERSION.SDK_INT < 19) {
            // API 19以下减去可视区域顶部偏移
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            contentHeight -= r.top;
        }
        // The same quarter-of-root threshold decides; when passed, the top margin becomes minus
        // the keyboard height, lifting the target by exactly the hidden amount, otherwise 0 puts
        // it back.
        int keyboardHeight = contentHeight - visibleHeight;
        if (keyboardHeight > contentHeight/4) {
            // 存在键盘
            targetLayoutParams.topMargin = -keyboardHeight;
        } else {
            targetLayoutParams.topMargin = 0;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    /**
     * 计算当前可视区域高度
     * @return 可视区域的高度
     */
    private int getVisibleHeight() {
        Rect localRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        int windowTop = localRect.top;
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Both frames come from the same window, so on API 19 and above adding the top back yields
        // the frame's bottom edge, e.g. top 60 and bottom 1200 give 1200; older levels get 1140,
        // matching the reduced root height.
        if (Build.VERSION.SDK_INT >= 19) {
            // API 19及以上加上顶部偏移
            return windowTop + (r.bottom - r.top);
        } else {
            return r.bottom - r.top;
        }
    }
}
