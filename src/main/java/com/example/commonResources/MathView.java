package com.example.commonResources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that shows a question's HTML (which may hold maths markup) on a transparent
 * background.
 */
public class MathView extends WebView {

    public MathView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, text == null ? "" : text, "text/html", "utf-8", null);
    }
}
