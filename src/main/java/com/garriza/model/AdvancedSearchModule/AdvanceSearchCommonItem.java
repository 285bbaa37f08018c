package com.garriza.model.AdvancedSearchModule;

/**
 * An id and name offered by the advanced search (book type, board, term, publisher, language, class, subject).
 */
public class AdvanceSearchCommonItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
