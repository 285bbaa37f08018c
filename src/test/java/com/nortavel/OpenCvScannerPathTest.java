/*
 * Each step needs the one before it: the native OpenCV library has to be loaded before any Mat
 * exists, and the page gets filled shapes and a thick line because a plain white page has no
 * gradients for AKAZE to find, so the keypoint checks would fail.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.FeatureDetector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scanner's OpenCV path on this machine: a page picture becomes a Mat, AKAZE finds keypoints
 * and descriptors in it, and the Hamming matcher matches it against itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenCvScannerPathTest {

    @Test
    public void pagePictureGivesAkazeFeaturesThatMatchThemselves() {
        // initDebug loads OpenCV's native library and returns false when that fails, in which case
        // every later Mat call would fail too.
        assertTrue(OpenCVLoader.initDebug());

        Bitmap page = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(30, 30, 120, 100, paint);
        canvas.drawCircle(220, 80, 40, paint);
        canvas.drawRect(60, 150, 90, 210, paint);
        // The stroke width only changes the line drawn after it; the rectangles and the circle
        // above are filled, because the Paint keeps its default FILL style.
        paint.setStrokeWidth(6);
        canvas.drawLine(150, 200, 300, 140, paint);

        Mat image = new Mat();
        Utils.bitmapToMat(page, image);
        // bitmapToMat gives a 4-channel RGBA Mat, one row for each pixel row, so 240 rows come
        // from the bitmap's height of 240.
        assertEquals(240, image.rows());
        assertEquals(4, image.channels());

        MatOfKeyPoint keyPoints = new MatOfKeyPoint();
        Mat descriptors = new Mat();
        FeatureDetector.create(FeatureDetector.AKAZE).detect(image, keyPoints);
        // compute can drop keypoints it cannot describe, so descriptor rows are checked against
        // the keypoint list after this call, not after detect.
        DescriptorExtractor.create(DescriptorExtractor.AKAZE).compute(image, keyPoints, descriptors);
        assertFalse(keyPoints.empty());
        assertFalse(descriptors.empty());

        MatOfDMatch matches = new MatOfDMatch();
        // AKAZE's default descriptors are binary, which is why Hamming distance is the metric
        // used; matching the set against itself gives every query row its own row as its best
        // match.
        DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING).match(descriptors, descriptors, matches);
        assertEquals(descriptors.rows(), matches.rows());
        for (DMatch match : matches.toList()) {
            // A tolerance of 0 demands an exact zero distance for every self-match.
            assertEquals(0f, match.distance, 0f);
        }
    }
}
