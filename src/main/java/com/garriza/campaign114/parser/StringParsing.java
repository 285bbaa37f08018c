package com.garriza.campaign114.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Renders the campaigns' marked-up text (HTML tags such as b, i, u, sup, sub, font, br; one
 * paragraph per line) as TextViews inside a LinearLayout, with the size, colour, style and gravity
 * set beforehand. Shared by campaigns 106, 114, 143 and 195.
 */
public class StringParsing {

    private int textSize = 18;
    private int textColor = Color.BLACK;
    private int textStyle = Typeface.NORMAL;
    private int textGravity = Gravity.CENTER;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void parse(Context context, LinearLayout layout, String text) {
        parse(context, layout, text, false, 0);
    }

    /**
     * kind tells which block of the page the text is (campaign 114: 1 circle heading, 2 heading,
     * 3 heading title, 4 description); all are drawn alike.
     */
    public void parse(Context context, LinearLayout layout, String text, int kind) {
        parse(context, layout, text, false, 0);
    }

    /**
     * With isNumbered, the first line starts with the question number, index + 1.
     */
    public void parse(Context context, LinearLayout layout, String text, boolean isNumbered, int index) {
        if (text == null) {
            return;
        }
        String[] lines = text.replace("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (i == 0 && isNumbered) {
                line = (index + 1) + ". " + line;
            }
            TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(line));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setTextColor(textColor);
            textView.setTypeface(textView.getTypeface(), textStyle);
            textView.setGravity(textGravity);
            layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The text without its markup tags; null gives "".
     */
    public static String removeTag(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("<[^>]*>", "");
    }

    /**
     * Shows the marked-up text in the view as plain text, so it equals removeTag of the same text.
     */
    public static void setFontFamily(Context context, String text, TextView textView) {
        textView.setText(removeTag(text));
    }
}
