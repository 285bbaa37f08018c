/*
 * A plain holder for a series or category: a numeric id, a name, an image URL, a book count kept
 * as text, and a coming-soon flag.
 */
package com.garriza.model;

/**
 * A book series (or book category) offered as a search filter.
 */
public class BookSeries {
    private long id;
    private String name;
    private String imageUrl;
    /**
     * The count is kept as a String, so arithmetic or sorting by number needs parsing first.
     */
    private String no_of_books;
    /**
     * Defaults to false, so a series counts as available unless it is set otherwise.
     */
    private boolean _coming_soon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNo_of_books() {
        return no_of_books;
    }

    public void setNo_of_books(String no_of_books) {
        this.no_of_books = no_of_books;
    }

    /**
     * The getter keeps the field's leading-underscore name.
     */
    public boolean is_coming_soon() {
        return _coming_soon;
    }

    public void set_coming_soon(boolean _coming_soon) {
        this._coming_soon = _coming_soon;
    }
}
