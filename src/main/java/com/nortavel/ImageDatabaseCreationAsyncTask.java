/*
 * Loads OpenCV, then for each listed file it decodes the image, shrinks it to the book's trackable
 * image size (400 pixels wide by default) and runs AKAZE. Each descriptor Mat's rows, columns,
 * type and Base64 bytes go into one JSON entry, and all entries are written under the
 * image-database key as UTF-8 over the trackables file. The listener is called on the UI thread
 * before and after the background work, and callbackSelector picks which finishing callback
 * receives the book.
 */
package com.nortavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.garriza.model.MyBook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.AKAZE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds a book's image database: computes the AKAZE descriptors of each page image of the
 * book's image folder and writes them into the book's trackablesnew.txt, in the form
 * com.nortavel.JSONParser.parseJSON reads. Executed with (image folder, trackables file).
 * An image named "12.png" or "12_2.png" shows page (parent trackable) 12.
 */
public class ImageDatabaseCreationAsyncTask extends AsyncTask<File, Void, Boolean> {

    private static final String TAG = "ImageDatabaseCreation";

    /**
     * Page images wider than this are scaled down to it when the book gives no size, as the
     * scanner does with its frames.
     */
    private static final int DEFAULT_IMAGE_SIZE = 400;

    public interface OnCallBackListener {
        void onPreExcute();

        void onPostExecute(MyBook myBook);

        void onPostExecuteSecond(MyBook myBook);
    }

    private final Context context;
    private final MyBook myBook;
    private final ArrayList<String> imageFileNames;
    private final OnCallBackListener listener;
    private final int callbackSelector;

    /**
     * callbackSelector 1 reports the end through onPostExecute, any other through
     * onPostExecuteSecond.
     */
    public ImageDatabaseCreationAsyncTask(Context context, MyBook myBook, ArrayList<String> imageFileNames,
                                          OnCallBackListener listener, int callbackSelector) {
        this.context = context;
        this.myBook = myBook;
        this.imageFileNames = imageFileNames;
        this.listener = listener;
        this.callbackSelector = callbackSelector;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExcute();
        }
    }

    @Override
    protected Boolean doInBackground(File... files) {
        // The caller must pass the image folder first and the trackables file second; fewer
        // arguments throw ArrayIndexOutOfBoundsException.
        File imageDir = files[0];
        File trackablesFile = files[1];
        // Mat and AKAZE need OpenCV's native library, so a failed load ends the task with false
        // before any file is touched.
        if (!OpenCVLoader.initDebug()) {
            return false;
        }
        // A missing book, or a size of zero or less, keeps 400; a book giving 600 uses 600.
        int imageSize = DEFAULT_IMAGE_SIZE;
        if (myBook != null && myBook.getBook() != null && myBook.getBook().getTrackable_image_size() > 0) {
            imageSize = myBook.getBook().getTrackable_image_size();
        }
        try {
            JSONArray images = new JSONArray();
            AKAZE akaze = AKAZE.create();
            for (String fileName : imageFileNames) {
                Bitmap bitmap;
                // A file that can't be opened throws IOException, which ends the whole task with
                // false and writes nothing; a file that opens but doesn't decode is only skipped.
                try (FileInputStream in = new FileInputStream(new File(imageDir, fileName))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    Log.e(TAG, "not an image: " + fileName);
                    continue;
                }
                // Only wider images shrink, keeping the aspect ratio: 800×600 with size 400 gives
                // a factor of 2.0 and a 400×300 bitmap.
                if (bitmap.getWidth() > imageSize) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, imageSize,
                            (int) (bitmap.getHeight() / ((float) bitmap.getWidth() / (float) imageSize)), false);
                }
                Mat image = new Mat();
                Utils.bitmapToMat(bitmap, image);
                MatOfKeyPoint keyPoints = new MatOfKeyPoint();
                Mat descriptor = new Mat();
                akaze.detectAndCompute(image, new Mat(), keyPoints, descriptor);
                // Copies the descriptor's raw bytes; a 100-row, 61-column one-byte Mat gives 6100
                // bytes, and rows, cols and type are stored alongside so the Mat can be rebuilt.
                byte[] bytes = new byte[(int) (descriptor.total() * descriptor.elemSize())];
                descriptor.get(0, 0, bytes);

                // The name must contain a dot, or substring(0, -1) throws; the cut is at the last
                // dot, so "12_2.png" gives "12_2".
                String trackableName = fileName.substring(0, fileName.lastIndexOf('.'));
                // The cut is at the first underscore: "12_2" gives page "12", while "12" stays
                // "12".
                String parentTrackableName = trackableName.contains("_")
                        ? trackableName.substring(0, trackableName.indexOf('_')) : trackableName;
                JSONObject entry = new JSONObject();
                entry.put(JSONParser.KEY_TRACKABLE_NAME, trackableName);
                entry.put(JSONParser.KEY_PARENT_TRACKABLE_NAME, parentTrackableName);
                entry.put(JSONParser.KEY_ROWS, descriptor.rows());
                entry.put(JSONParser.KEY_COLS, descriptor.cols());
                entry.put(JSONParser.KEY_TYPE, descriptor.type());
                // NO_WRAP keeps the Base64 text free of line breaks.
                entry.put(JSONParser.KEY_DESCRIPTOR, Base64.encodeToString(bytes, Base64.NO_WRAP));
                images.put(entry);
            }
            JSONObject database = new JSONObject();
            database.put(JSONParser.KEY_IMAGE_DATABASE, images);
            // Overwrites any earlier database file completely rather than appending to it.
            try (FileOutputStream out = new FileOutputStream(trackablesFile)) {
                out.write(database.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (JSONException | IOException e) {
            Log.e(TAG, "cannot write the image database", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        // The callback receives the book whether or not the file was written.
        if (callbackSelector == 1) {
            listener.onPostExecute(myBook);
        } else {
            listener.onPostExecuteSecond(myBook);
        }
    }
}
