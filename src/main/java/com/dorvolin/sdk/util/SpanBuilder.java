/*
 * Builds styled and clickable text for TextViews with Android spans. The clickable helpers attach
 * a LinkSpan and switch the TextView to LinkMovementMethod so taps reach the span; the styling
 * helpers add colour, size and bold spans over one range and return the same SpannableString, so
 * calls can be chained on it. Ranges follow setSpan: start inclusive, end exclusive, and they must
 * lie within the text.
 */
package com.dorvolin.sdk.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dorvolin.sdk.widget.textview.LinkSpan;

/**
 * 文字样式工具类 封装了设置文字点击监听、设置文字颜色、大小、粗体等功能
 */
public class SpanBuilder {

    /**
     * 追加指定文本内容到TextView并设置为可点击超链接
     * 使用LinkMovementMethod实现点击事件监听
     *
     * @param textView   要追加内容的TextView
     * @param text    要追加的文本内容（空字符串时不添加）
     * @param linkSpan   链接点击事件监听器
     */
    public static void appendClickableText(TextView textView, String text, LinkSpan linkSpan) {
        // 校验文本内容是否为空，避免空内容操作
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(linkSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds after the existing text; the movement method is set afterwards so the new
        // link responds to taps.
        textView.append(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 在指定范围内创建可点击的SpannableString
     *
     * @param textView   要设置点击效果的TextView
     * @param text    原始文本内容
     * @param start      可点击范围的起始位置（包含）
     * @param end        可点击范围的结束位置（不包含）
     * @param linkSpan   自定义链接样式和点击事件的LinkSpan实例
     */
    public static SpannableString createClickableSpan(TextView textView, String text, int start, int end, LinkSpan linkSpan) {
        // The result is only returned, not set on the TextView, so the caller must set it; only
        // the movement method is applied to the view here.
        SpannableString spannableString = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE means text later inserted at start joins the link, while text
        // inserted at end does not.
        spannableString.setSpan(linkSpan,  start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 仅在绑定点击监听器时启用链接响应
        if (linkSpan.getListener() != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannableString;
    }

    /**
     * 为指定范围的文本应用样式（颜色、大小、粗体）
     *
     * @param spannableString SpannableString类型的文本
     * @param start           样式生效的起始位置（包含）
     * @param end             样式生效的结束位置（不包含）
     * @param colorHex        十六进制颜色值（如"#FF0000"表示红色，为空时不生效）
     * @param textSize        文字大小（单位：dp，0表示不生效）
     * @param isBold          是否设置为粗体（true为粗体，false为正常）
     */
    public static SpannableString applySpanStyle(SpannableString spannableString, int start, int end, String colorHex, int textSize, boolean isBold) {
        // 应用文字颜色（仅当有效时设置）
        if (!TextUtils.isEmpty(colorHex)) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so only
            // an empty or null colorHex is skipped without an exception.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 应用文字大小（仅当有效时设置）
        if (textSize != 0) {
            // The true flag makes textSize dip rather than pixels, so 16 renders at 16 dp on any
            // screen density.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 应用粗体样式（仅当isBold为true时设置）
        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The same object passed in is modified and returned, not a copy.
        return spannableString;
    }

    /**
     * 初始化SpannableString并应用指定样式，返回处理后的SpannableString
     *
     * @param text       原始文本内容
     * @param start         样式生效的起始位置（包含）
     * @param end           样式生效的结束位置（不包含）
     * @param colorHex      十六进制颜色值（如"#FF0000"）
     * @param textSize      文字大小（单位：dp，0表示不生效）
     * @param isBold        是否设置为粗体（true为粗体）
     */
    public static SpannableString createStyledString(String text, int start, int end, String colorHex, int textSize, boolean isBold) {
        // Same styling as applySpanStyle, applied to a fresh SpannableString built from text.
        SpannableString spannableString = new SpannableString(text);
        // 应用文字颜色（仅当有效时设置）
        if (!TextUtils.isEmpty(colorHex)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 应用文字大小（仅当有效时设置）
        if (textSize != 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 应用粗体样式（仅当isBold为true时设置）
        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

}
