package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Stand-in for AndroidPdfViewer's DefaultScrollHandle (the page scroll handle); the stand-in
 * viewer draws no pages, so it shows nothing.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
