/*
 * Holds one recording's fields, all set once by the constructor; with no setters, a changed
 * recording needs a new instance.
 */
package com.garriza.model;

/**
 * A recording the user made on a page (table recordExercise): its row id, name, type label
 * ("MP3" or "MP4"), path, page, book, creation date and status.
 */
public class RecordingData {
    private int fileID;
    private String fileName;
    private String fileType;
    private String filePath;
    private String trackableName;
    private long bookId;
    /**
     * A String, so the date is kept in whatever form the caller passed; nothing here parses it.
     */
    private String creationDate;
    private int fileStatus;

    /**
     * Parameters follow the field order; fileName, fileType and filePath are all Strings, so
     * swapped arguments still compile and show up only at run time, if at all.
     */
    public RecordingData(int fileID, String fileName, String fileType, String filePath, String trackableName,
                         long bookId, String creationDate, int fileStatus) {
        this.fileID = fileID;
        this.fileName = fileName;
        this.fileType = fileType;
        this.filePath = filePath;
        this.trackableName = trackableName;
        this.bookId = bookId;
        this.creationDate = creationDate;
        this.fileStatus = fileStatus;
    }

    public int getFileID() {
        return fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getFileStatus() {
        return fileStatus;
    }
}
