/*
 * Tests MyUtils' page and book file helpers against files written at the paths MyUtils itself
 * builds. A page file encoded by encryptJsonFile must read back as JSON through readFileFromPath,
 * while a missing file or plain JSON reads as null. A stored book comes back from retrieveBook.
 * canLaunchCamera turns true only once that book's trackablesnew.txt exists.
 */
package com.garriza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.Book;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static File write(String path, String text) throws Exception {
        File file = new File(path);
        // mkdirs creates the page or book directory when it is missing; Files.write then replaces
        // any earlier file at that path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void tagFileWrittenWithEncryptJsonFileReadsBack() throws Exception {
        String json = "{\"id\":70,\"book_name\":\"Livre \u00e9t\u00e9\",\"campaigns\":[]}";
        File file = write(MyUtils.getTagDirFile(7, "3", "3.txt"), json);

        MyUtils.encryptJsonFile(file.getPath());

        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("campaigns"));
        // The stored text must decode through AndroidUtilities.base64toString to exactly the
        // input, accented letters included.
        assertEquals(json, AndroidUtilities.base64toString(stored));
        JSONObject read = MyUtils.readFileFromPath(file);
        assertEquals(70, read.getInt("id"));
        assertEquals("Livre \u00e9t\u00e9", read.getString("book_name"));
    }

    @Test
    public void missingOrPlainPageFileReadsAsNull() throws Exception {
        assertNull(MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(7, "9", "9.txt"))));
        // Plain JSON is refused, so a file must pass through encryptJsonFile before
        // readFileFromPath returns it.
        assertNull(MyUtils.readFileFromPath(write(MyUtils.getTagDirFile(7, "8", "8.txt"), "{\"id\":8}")));
    }

    @Test
    public void lastBookOpensTheScannerOnlyWithItsImageDatabase() throws Exception {
        assertNull(MyUtils.retrieveBook(context)[0]);
        assertFalse(MyUtils.canLaunchCamera(context));

        Book book = new Book();
        book.setId(7);
        book.setName("Sample");
        MyUtils.storeBook(context, book, 0);

        assertEquals("Sample", ((Book) MyUtils.retrieveBook(context)[0]).getName());
        assertFalse(MyUtils.canLaunchCamera(context));
        // Even an empty image_database list is enough to make canLaunchCamera return true.
        write(MyUtils.getBookDirFile(7, "trackablesnew.txt"), "{\"image_database\":[]}");
        assertTrue(MyUtils.canLaunchCamera(context));
        assertTrue(MyUtils.checkLastOpenedBook(context));
    }
}
