/*
 * Process-wide singleton holding five values about a copied book's page: a parent-book flag, the
 * copy book and page ids, the copy book name and ref_child_id. Callers set them one by one and
 * call resetData to clear them all.
 */
package com.garriza.manager;

/**
 * The copy-book ids of the page being downloaded (JSONParser.parseTagZipData): a page of a
 * copied book is downloaded from its parent book, and its JSON is rewritten with these ids.
 */
public class CopiedBookDataHolder {
    private int isParentBook;
    private int copyBookId;
    private int copyPageId;
    private String copyBookName;
    private int ref_child_id;

    private static volatile CopiedBookDataHolder instance;

    private CopiedBookDataHolder() {
    }

    /**
     * Created on the first call. The instance then lasts as long as the process, so the values
     * outlive any one screen until resetData.
     */
    public static CopiedBookDataHolder getInstance() {
        if (instance == null) {
            instance = new CopiedBookDataHolder();
        }
        return instance;
    }

    public int getIsParentBook() {
        return isParentBook;
    }

    public void setIsParentBook(int isParentBook) {
        this.isParentBook = isParentBook;
    }

    public int getCopyBookId() {
        return copyBookId;
    }

    public void setCopyBookId(int copyBookId) {
        this.copyBookId = copyBookId;
    }

    public int getCopyPageId() {
        return copyPageId;
    }

    public void setCopyPageId(int copyPageId) {
        this.copyPageId = copyPageId;
    }

    public String getCopyBookName() {
        return copyBookName;
    }

    public void setCopyBookName(String copyBookName) {
        this.copyBookName = copyBookName;
    }

    public int getRef_child_id() {
        return ref_child_id;
    }

    public void setRef_child_id(int ref_child_id) {
        this.ref_child_id = ref_child_id;
    }

    /**
     * Returns each field to its starting value: 0 for the ints and null for the name, as on a
     * fresh instance.
     */
    public void resetData() {
        isParentBook = 0;
        copyBookId = 0;
        copyPageId = 0;
        copyBookName = null;
        ref_child_id = 0;
    }
}
