/*
 * Builds a SpannableStringBuilder over a text in which the first occurrence of one keyword, or of
 * three keywords, is colored and made bold. Use it in three steps: construct it, call
 * highlightKeyword or highlightAllKeywords, then read getSpannableText. Each highlight method
 * returns this on success and null on failure, so a caller must null-check before chaining. color
 * holds a color resource id until a highlight call turns it into a color value in place, so only
 * the first highlight call on an instance gets a resource id.
 */
package com.tellevio.offerquest.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class HighlightTextBuilder {
    private Context context = null;
    private String text = "";
    private String keyword = "";
    private String keyword2 = "";
    private String keyword3 = "";
    /**
     * Match offsets, end exclusive; for text "Earn 50 coins" and keyword "50", start is 5 and end
     * is 7.
     */
    private int firstStart = 0;
    private int firstEnd = 0;
    private int secondStart = 0;
    private int secondEnd = 0;
    private int thirdStart = 0;
    private int thirdEnd = 0;
    private int color = 0;
    private SpannableStringBuilder spannable = null;

    /**
     * keyword2 and keyword3 keep their empty initial values here, so highlightAllKeywords on this
     * instance returns null.
     */
    public HighlightTextBuilder(Context context, String text, String keyword, int color){
        this.context = context;
        this.text = text;
        this.keyword = keyword;
        this.color = color;
    }

    public HighlightTextBuilder(Context context, String text, String keyword, String keyword2, String keyword3, int color){
        this.context = context;
        this.text = text;
        this.keyword = keyword;
        this.keyword2 = keyword2;
        this.keyword3 = keyword3;
        this.color = color;
    }

    public HighlightTextBuilder highlightKeyword(){
        // Null or empty text or keyword returns null and leaves spannable null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return null;
        }

        if (text.contains(keyword)) {
            // indexOf gives only the first match, so in "a b a" with keyword "a" only index 0 is
            // highlighted.
            firstStart = text.indexOf(keyword);
            firstEnd = firstStart + keyword.length();

            spannable = new SpannableStringBuilder(text);
            color = context.getResources().getColor(color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the
            // span.
            spannable.setSpan(colorSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(styleSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return this;
        }else {
            return null;
        }
    }

    /**
     * All three keywords must be non-empty and found, or null is returned. spannable is built only
     * after every check passes, so a failure never leaves a part-highlighted result. The ranges
     * may overlap, and overlapping spans simply stack.
     */
    public HighlightTextBuilder highlightAllKeywords(){
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return null;
        }

        if (text.contains(keyword)) {
            firstStart = text.indexOf(keyword);
            firstEnd = firstStart + keyword.length();
        }else {
            return null;
        }

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword2)) {
            return null;
        }

        if (text.contains(keyword2)) {
            secondStart = text.indexOf(keyword2);
            secondEnd = secondStart + keyword2.length();
        }else {
            return null;
        }

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword3)) {
            return null;
        }

        if (text.contains(keyword3)) {
            thirdStart = text.indexOf(keyword3);
            thirdEnd = thirdStart + keyword3.length();
        }else {
            return null;
        }

        spannable = new SpannableStringBuilder(text);
        color = context.getResources().getColor(color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // New span objects are needed for each range, because setting a span object that is
        // already attached moves it instead of adding a second one.
        colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, thirdStart, thirdEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, thirdStart, thirdEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns null until a highlight method has succeeded.
     */
    public SpannableStringBuilder getSpannableText() {
        if(spannable != null) {
            return spannable;
        }else {
            return null;
        }
    }
}
