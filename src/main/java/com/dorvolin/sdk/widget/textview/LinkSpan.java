/*
 * Clickable text span whose look (color, pixel text size, bold, underline) is set through
 * chainable setters, and whose click is forwarded to a replaceable listener.
 */
package com.dorvolin.sdk.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private Context mContext;
    private int mTextColor = Color.BLACK;
    /**
     * Applied with TextPaint.setTextSize, so the unit is pixels, not sp: the default 12 is 12 px
     * on any screen density.
     */
    private int textSize = 12;
    private boolean fakeBold = false;
    private boolean underline = true;

    private OnSpanClickListener listener;

    public LinkSpan(Context context, OnSpanClickListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Super sets the link color and underline first; the lines after it override both with
        // this span's own settings.
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(underline);
        ds.setTextSize(textSize);
        ds.setFakeBoldText(fakeBold);
    }

    @Override
    public void onClick(@NonNull View view) {
        // A null listener, as after setListener(null), makes clicks do nothing.
        if (listener != null) {
            listener.onSpanClick();
        }
    }

    /**
     * Each setter returns this for chaining. Its value takes effect the next time the span is
     * drawn.
     */
    public LinkSpan setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public LinkSpan setTextSize(int size) {
        textSize = size;
        return this;
    }

    public LinkSpan setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
        return this;
    }

    public LinkSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public OnSpanClickListener getListener() {
        return listener;
    }

    public void setListener(OnSpanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a click on the span; it receives no view or position.
     */
    public interface OnSpanClickListener {

        void onSpanClick();
    }
}
