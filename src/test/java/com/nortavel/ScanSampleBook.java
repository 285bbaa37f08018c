package com.nortavel;

import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.util.MyUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The stand-in server's sample book 7 as a download leaves it on the device: its page images in
 * the book's image folder, and its (still empty) image database file.
 */
final class ScanSampleBook {

    static final long BOOK_ID = 7;
    static final File PORTAL_BOOK = new File("stubs/portal/data/rebookPortal/books/7");

    private ScanSampleBook() {
    }

    static File imageDir() {
        return new File(MyUtils.getBookDirFile(BOOK_ID, String.valueOf(BOOK_ID)));
    }

    static File trackablesFile() {
        return new File(MyUtils.getBookDirFile(BOOK_ID, "trackablesnew.txt"));
    }

    /**
     * Copies the page images and the empty image database; returns the image names.
     */
    static ArrayList<String> download() throws IOException {
        File images = imageDir();
        images.mkdirs();
        ArrayList<String> names = new ArrayList<>();
        for (File image : new File(PORTAL_BOOK, String.valueOf(BOOK_ID)).listFiles()) {
            Files.copy(image.toPath(), new File(images, image.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            names.add(image.getName());
        }
        Files.copy(new File(PORTAL_BOOK, "trackablesnew.txt").toPath(), trackablesFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        return names;
    }

    /**
     * Copies a page folder as a page download leaves it (the tag file base64-encoded).
     */
    static void downloadPage(String trackable) throws IOException {
        File from = new File(PORTAL_BOOK, trackable);
        File to = new File(MyUtils.getTagDirPath(BOOK_ID, trackable));
        to.mkdirs();
        for (File file : from.listFiles()) {
            if (file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (file.getName().equals(trackable + ".txt")) {
                    bytes = java.util.Base64.getEncoder().encode(bytes);
                }
                Files.write(new File(to, file.getName()).toPath(), bytes);
            }
        }
    }

    static Book book() {
        Book book = new Book();
        book.setId(BOOK_ID);
        book.setPublisherId(137);
        return book;
    }

    static MyBook myBook() {
        MyBook myBook = new MyBook();
        myBook.setBook(book());
        return myBook;
    }
}
