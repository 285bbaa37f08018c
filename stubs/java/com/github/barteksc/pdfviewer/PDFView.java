/*
 * Loading reads the file at the Uri's path directly and reports the page once through the
 * listener, while the library opens Uris through the content resolver and decodes and draws the
 * document.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidPdfViewer's PDFView: a plain view (from a layout) that takes a PDF file and
 * reports its page count to the page listener, rendering nothing. The pages are counted from the
 * file's "/Type /Page" objects.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";
    /**
     * The lookahead keeps "/Type /Pages" tree nodes out of the count, so a one-page file that also
     * has its page tree counts 1.
     */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Counts the page objects of a PDF file; 0 when it cannot be read. */
    static int countPages(File file) {
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher matcher = PAGE_OBJECT.matcher(content);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file, e);
            return 0;
        }
    }

    private void load(Uri uri, final int defaultPage, final OnPageChangeListener onPageChangeListener) {
        pageCount = countPages(new File(uri.getPath()));
        if (pageCount == 0) {
            Log.e(TAG, "no pages in " + uri);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPageChangeListener != null) {
                    // The default page is clamped to the last page, so asking for page 9 of a
                    // 3-page file reports page 2 of 3.
                    onPageChangeListener.onPageChanged(Math.min(defaultPage, pageCount - 1), pageCount);
                }
            }
        });
    }

    /** The settings of one load; only the default page and the page listener take effect. */
    public class Configurator {

        private final Uri uri;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public void load() {
            PDFView.this.load(uri, defaultPage, onPageChangeListener);
        }
    }
}
