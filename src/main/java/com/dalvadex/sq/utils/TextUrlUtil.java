package com.dalvadex.sq.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Makes words of a text clickable links.
 */
public class TextUrlUtil {

    /** Marks a click on one of the given words: the word arrives as KEYWORD + word. */
    public static final String KEYWORD = "keyword111";

    public interface OnClickString {
        void OnClick(String text);
    }

    /**
     * Colors every occurrence of each word with colorRes and reports taps on it, then sets the
     * text on textView.
     */
    public static void dealContent(SpannableString text, TextView textView, int colorRes, List<String> words, final OnClickString listener) {
        final int color = ContextCompat.getColor(textView.getContext(), colorRes);
        String s = text.toString();
        for (final String word : words) {
            if (StringUtils.isEmpty(word)) {
                continue;
            }
            for (int i = s.indexOf(word); i >= 0; i = s.indexOf(word, i + word.length())) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.OnClick(KEYWORD + word);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
