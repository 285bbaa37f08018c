package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for AndroidPdfViewer's FitPolicy: how a page is fitted to the view.
 */
public enum FitPolicy {
    WIDTH
}
