/*
 * A PopupWindow that lets a listener intercept dismissals caused by the back key. dismiss()
 * inspects its own call stack: if the direct caller is a method named dispatchKeyEvent, it hands
 * control to the listener instead of closing. Every other caller, including calls made from inside
 * the listener, closes the popup.
 */
package com.dorvolin.sdk.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 设置{@link #setBackKeyListener(OnBackKeyListener)}可中断{@link #dismiss()}事件
 * 但如果是代码中调用{@code dismiss()}会强行中断
 */
public class BackKeyPopupWindow extends PopupWindow {
    private OnBackKeyListener backKeyListener;


    @SuppressWarnings("unused")
    public BackKeyPopupWindow(Context context) {
        super(context);
    }

    public BackKeyPopupWindow() {
        super();
    }

    public BackKeyPopupWindow(View contentView) {
        super(contentView);
    }

    public BackKeyPopupWindow(int width, int height) {
        super(width, height);
    }

    public BackKeyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BackKeyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }


    @Override
    public void dismiss() {
        StackTraceElement[] elements = new Exception().getStackTrace();
        // elements[0] is this dismiss frame and elements[1] is its caller; the length check guards
        // against a short trace. A subclass override that calls super.dismiss() adds a frame, so
        // the caller is no longer at index 1 and the interception stops matching.
        if (elements.length >= 2 && "dispatchKeyEvent".equals(elements[1].getMethodName())){
            if (backKeyListener != null){
                // The popup stays open. A listener that wants to close it can call dismiss(),
                // which then sees onBack as its caller and closes normally.
                backKeyListener.onBack();
            }else {
                dismissInternal();
            }
        }else {
            dismissInternal();
        }
    }

    /**
     * Bypasses the stack check and always closes through PopupWindow.
     */
    private void dismissInternal() {
        super.dismiss();
    }

    public OnBackKeyListener getBackKeyListener() {
        return backKeyListener;
    }

    public void setBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public interface OnBackKeyListener{

        void onBack();
    }
}
