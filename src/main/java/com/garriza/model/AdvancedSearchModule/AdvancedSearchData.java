/*
 * Groups the choices of the advanced search: one list of AgeRanges and seven lists of id/name
 * items, one each for book types, boards, academic terms, publishers, languages, classes and
 * subjects. Each setter keeps the list it is given, not a copy, and each getter returns that same
 * list. Changes made through either side therefore show in this holder. Every list is null until
 * its setter is called, so readers must check before iterating.
 */
package com.garriza.model.AdvancedSearchModule;

import java.util.ArrayList;

/**
 * The choices of the advanced search.
 */
public class AdvancedSearchData {
    /**
     * Age ranges have numeric bounds, so they use their own type rather than the id/name item.
     */
    private ArrayList<AgeRanges> ageRanges;
    /**
     * All seven filter lists share one item type; an item does not record its filter kind, so only
     * the list it sits in tells which filter it belongs to.
     */
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBookTypes;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBoards;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonAcademicTerms;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonPublishers;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonLanguages;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonClasses;
    private ArrayList<AdvanceSearchCommonItem> advanceSearchCommonSubjects;

    /**
     * Null until setAgeRanges is called.
     */
    public ArrayList<AgeRanges> getAgeRanges() {
        return ageRanges;
    }

    public void setAgeRanges(ArrayList<AgeRanges> ageRanges) {
        this.ageRanges = ageRanges;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonItemsBookTypes() {
        return advanceSearchCommonItemsBookTypes;
    }

    public void setAdvanceSearchCommonItemsBookTypes(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBookTypes) {
        // Stores the caller's list as is; later edits to that list change this holder too.
        this.advanceSearchCommonItemsBookTypes = advanceSearchCommonItemsBookTypes;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonItemsBoards() {
        return advanceSearchCommonItemsBoards;
    }

    public void setAdvanceSearchCommonItemsBoards(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBoards) {
        this.advanceSearchCommonItemsBoards = advanceSearchCommonItemsBoards;
    }

    /**
     * The academic-term choices, null until set.
     */
    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonAcademicTerms() {
        return advanceSearchCommonAcademicTerms;
    }

    public void setAdvanceSearchCommonAcademicTerms(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonAcademicTerms) {
        this.advanceSearchCommonAcademicTerms = advanceSearchCommonAcademicTerms;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonPublishers() {
        return advanceSearchCommonPublishers;
    }

    public void setAdvanceSearchCommonPublishers(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonPublishers) {
        this.advanceSearchCommonPublishers = advanceSearchCommonPublishers;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonLanguages() {
        return advanceSearchCommonLanguages;
    }

    public void setAdvanceSearchCommonLanguages(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonLanguages) {
        // Keeps the given list reference, so a shared list changes here too.
        this.advanceSearchCommonLanguages = advanceSearchCommonLanguages;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonClasses() {
        return advanceSearchCommonClasses;
    }

    public void setAdvanceSearchCommonClasses(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonClasses) {
        this.advanceSearchCommonClasses = advanceSearchCommonClasses;
    }

    public ArrayList<AdvanceSearchCommonItem> getAdvanceSearchCommonSubjects() {
        return advanceSearchCommonSubjects;
    }

    public void setAdvanceSearchCommonSubjects(ArrayList<AdvanceSearchCommonItem> advanceSearchCommonSubjects) {
        // Like every setter here, this accepts null, and the getter then returns null.
        this.advanceSearchCommonSubjects = advanceSearchCommonSubjects;
    }
}
