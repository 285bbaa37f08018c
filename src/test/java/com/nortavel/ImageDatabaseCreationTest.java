/*
 * Downloads the sample book's page images through ScanSampleBook, runs
 * ImageDatabaseCreationAsyncTask over them, and parses the written trackables file with JSONParser
 * to check one entry per page. Heard records which listener callbacks fired. The constructor's
 * last argument picks the post-execute callback: 1 calls onPostExecute and 2 calls
 * onPostExecuteSecond. Native graphics mode gives bitmaps real pixels for OpenCV to work on.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garriza.LoopbackPortal;
import com.garriza.model.MyBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A downloaded book's page images become its image database (trackablesnew.txt) through
 * ImageDatabaseCreationAsyncTask, in the form the scanner's parser reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDatabaseCreationTest {

    /**
     * The fields stay false and null until the task's callbacks set them; the tests poll first or
     * second to learn that the task has finished.
     */
    private static class Heard implements ImageDatabaseCreationAsyncTask.OnCallBackListener {
        boolean started;
        MyBook first;
        MyBook second;

        public void onPreExcute() {
            started = true;
        }

        public void onPostExecute(MyBook myBook) {
            first = myBook;
        }

        public void onPostExecuteSecond(MyBook myBook) {
            second = myBook;
        }
    }

    @Test
    public void bookImagesBecomeItsImageDatabase() throws Exception {
        ArrayList<String> names = ScanSampleBook.download();
        // A missing file parses to null, while the trackables file as download leaves it parses to
        // an empty list, so every entry counted later comes from the task.
        assertNull(JSONParser.parseJSON(SDKUtils.readJsonObjectFromPath(new java.io.File("no-such-file")), 7));
        assertTrue(JSONParser.parseJSON(SDKUtils.readJsonObjectFromPath(ScanSampleBook.trackablesFile()), 7).isEmpty());

        MyBook myBook = ScanSampleBook.myBook();
        final Heard heard = new Heard();
        // The task is given a null first argument; execute takes the image folder, then the output
        // file.
        new ImageDatabaseCreationAsyncTask(null, myBook, names, heard, 1)
                .execute(ScanSampleBook.imageDir(), ScanSampleBook.trackablesFile());
        LoopbackPortal.idleUntil(() -> heard.first != null);

        assertTrue(heard.started);
        assertSame(myBook, heard.first);
        assertNull(heard.second);
        ArrayList<ImageDatabase> database = JSONParser.parseJSON(SDKUtils.readJsonObjectFromPath(ScanSampleBook.trackablesFile()), 7);
        assertEquals(names.size(), database.size());
        Set<String> pages = new HashSet<>();
        for (ImageDatabase image : database) {
            pages.add(image.getParentTrackableName());
            assertEquals(image.getTrackableName(), image.getParentTrackableName());
            assertFalse(image.getDescriptor().empty());
            // Each parsed descriptor must be a single-channel 8-bit matrix with 61 columns.
            assertEquals(CvType.CV_8UC1, image.getDescriptor().type());
            assertEquals(61, image.getDescriptor().cols());
        }
        assertTrue(pages.contains("2"));
        // Matching sizes mean one entry per downloaded page and no page listed twice.
        assertEquals(names.size(), pages.size());
    }

    @Test
    public void secondCallbackWhenAskedForIt() throws Exception {
        ArrayList<String> names = ScanSampleBook.download();
        final Heard heard = new Heard();
        new ImageDatabaseCreationAsyncTask(null, ScanSampleBook.myBook(), names, heard, 2)
                .execute(ScanSampleBook.imageDir(), ScanSampleBook.trackablesFile());
        LoopbackPortal.idleUntil(() -> heard.second != null);
        // Mode 2 reports only through onPostExecuteSecond, so first must still be null.
        assertNull(heard.first);
        assertEquals(7, heard.second.getBook().getId());
    }
}
