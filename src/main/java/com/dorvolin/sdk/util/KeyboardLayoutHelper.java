/*
 * Detects the soft keyboard by comparing the window's visible display frame with the root view
 * height on every global layout pass, then resizes a view to fit. In the default mode the content
 * view's height is set to the visible height. In resize mode the target group's height is set to
 * its original height minus the keyboard height. Each static attach method builds an instance that
 * registers its own layout listener, and that registration is the only reference that keeps the
 * instance alive. The listener, if one is given, gets shown or hidden calls whenever the visible
 * height changes.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutHelper {

    private Activity activity;
    private View contentView;
    private ViewGroup.LayoutParams contentLayoutParams;
    /**
     * When true, the target group is resized instead of the content view. This is set from the
     * defaultVisible argument.
     */
    private boolean resizeWindow;
    /**
     * When false, heights are computed and the listener is still called, but no layout params are
     * applied.
     */
    private boolean applyLayout;

    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always runs the
     * adjustment.
     */
    private int lastVisibleHeight;
    private int visibleOffset;
    private ViewGroup targetGroup;
    /**
     * The target group's height as it was at construction, used as the base height in resize mode.
     */
    private int targetHeight;
    private KeyboardListener listener;

    public static void attachToActivity(Activity activity) {
        new KeyboardLayoutHelper(activity);
    }

    public static void attachToGroup(Activity activity, ViewGroup targetGroup) {
        new KeyboardLayoutHelper(activity,targetGroup);
    }

    public static void attachWithListener(Activity activity, ViewGroup targetGroup, boolean defaultVisible, boolean applyVisibleLayout, KeyboardListener listener) {
        new KeyboardLayoutHelper(activity,targetGroup,defaultVisible,applyVisibleLayout,listener);
    }

    private KeyboardLayoutHelper(Activity activity) {
        this.activity = activity;
        this.resizeWindow = false;
        this.applyLayout = true;
        // The child at index 0 of the content host is the activity's own layout root. If there is
        // no child, the host itself is used.
        FrameLayout contentHost = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentHost.getChildAt(0);
        if (contentView == null) {
            contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        }
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard();
            }
        });
        // These params are captured once, changed in place later, and passed back to
        // setLayoutParams to apply them.
        contentLayoutParams = contentView.getLayoutParams();
    }

    private KeyboardLayoutHelper(Activity activity, ViewGroup targetView) {
        this.activity = activity;
        this.resizeWindow = false;
        this.applyLayout = true;
        // The target group serves both as the measured view and as the resized view, using the
        // default (non-resize) mode.
        this.contentView = targetView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard();
            }
        });
        contentLayoutParams = contentView.getLayoutParams();
    }

    private KeyboardLayoutHelper(Activity activity, ViewGroup targetGroup, boolean defaultVisible, boolean applyVisibleLayout, KeyboardListener keyboardListener) {
        this.activity = activity;
        this.resizeWindow = defaultVisible;
        this.applyLayout = applyVisibleLayout;
        this.listener = keyboardListener;
        FrameLayout contentHost = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentHost.getChildAt(0);
        if (contentView == null) {
            contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard();
            }
        });
        contentLayoutParams = contentView.getLayoutParams();
        this.targetGroup = targetGroup;
        ViewGroup.LayoutParams layoutParams = targetGroup.getLayoutParams();
        // This is read once at construction, so later changes to the group's height are not picked
        // up as the base.
        this.targetHeight = layoutParams.height;
    }


    private void adjustLayoutForKeyboard() {
        int currentVisibleHeight = measureVisibleHeight();
        // Skipping unchanged heights stops a loop, since requestLayout below triggers another
        // global layout callback.
        if (currentVisibleHeight != lastVisibleHeight) {
            int heightByRootView = contentView.getRootView().getHeight();
            // Below API 19 the space above the visible frame is subtracted, so the root height and
            // the visible height are measured on the same basis.
            if (Build.VERSION.SDK_INT < 19) {
                Rect rect = new Rect();
                //获取到窗口可显示区域
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                heightByRootView -= rect.top;
            }
            // detect the keyboard status
            int keyboardOffsetHeight = Math.abs(heightByRootView - currentVisibleHeight);
            // An offset above one sixth of the root height counts as a keyboard. For example, with
            // a root of 1920 and a visible height of 1100, the offset is 820, which is more than
            // 320, so the keyboard counts as shown. A visible height of 1850 gives 70, so it
            // counts as hidden.
            if (keyboardOffsetHeight > (heightByRootView / 6)) {
                // keyboard probably just became visible
                if (resizeWindow) {
                    // For example, a target height of 1200 with an 820 keyboard leaves 380.
                    visibleOffset = targetHeight - keyboardOffsetHeight;
                } else {
                    // keyboard probably just became visible
                    contentLayoutParams.height = currentVisibleHeight;
                }
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                // keyboard probably just became hidden
                if (resizeWindow) {
                    visibleOffset = targetHeight;
                } else {
                    contentLayoutParams.height = heightByRootView;
                }
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }

            // Only one view is touched per pass: the target group in resize mode, otherwise the
            // content view.
            if (applyLayout) {
                if (resizeWindow) {
                    ViewGroup.LayoutParams targetParams = targetGroup.getLayoutParams();
                    targetParams.height = visibleOffset;
                    targetGroup.setLayoutParams(targetParams);
                    targetGroup.requestLayout();
                } else {
                    contentView.setLayoutParams(contentLayoutParams);
                    contentView.requestLayout();
                }
            }

            // recapture the new visible area
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int measureVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame shrinks when the keyboard covers the window, so this height drops
        // while the keyboard is up.
        return r.bottom - r.top;
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
