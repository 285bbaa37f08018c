/*
 * Holds the current campaign's state for the whole process: base paths, publisher ids, parsed
 * CampData, the help-video model, the PDF location and name, screen orientation and a download
 * status. CampaignLauncher.runCampaign clears and refills the campaign fields on each launch it
 * accepts, and other screens read them through getInstance. Every member is a plain getter or
 * setter with no validation.
 */
package com.garriza.campaign110;

import android.net.Uri;

public class DataHolder {
    private String baseUri;
    private Uri file_path,pdfuri;
    private String pdf_name,pdf_url;
    private String helpBaseUri, appContentURI;
    /**
     * Created on the first getInstance call and reused afterwards, so each field keeps its last
     * set value until it is overwritten.
     */
    public static volatile DataHolder instance;
    /**
     * Stays 0 until setOrientation is called.
     */
    private int orientation = 0;
    private int publisher_id;
    private int bookPublisherId;
    private CampData campData;
    private VideoHelp110Model videoHelp110Model;
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }
    /**
     * Starts as DEFAULT. It is package-private, so classes in this package can also read or change
     * it directly.
     */
    DownloadStatus downloadStatus = DownloadStatus.DEFAULT;


    public void setPdfUri(Uri uri){
        pdfuri = uri;
    }

    public Uri getPdfuri(){
        return pdfuri;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public Uri getFile_path() {
        return file_path;
    }

    public void setFile_path(Uri file_path) {
        this.file_path = file_path;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        // Reports only baseUri.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp110Model getVideoHelp110Model() {
        return videoHelp110Model;
    }

    public void setVideoHelp110Model(VideoHelp110Model videoHelp110Model) {
        this.videoHelp110Model = videoHelp110Model;
    }

    public String getHelpBaseUri() {
        return helpBaseUri;
    }

    public void setHelpBaseUri(String helpBaseUri) {
        this.helpBaseUri = helpBaseUri;
    }

    public String getAppContentURI() {
        return appContentURI;
    }

    public void setAppContentURI(String appContentURI) {
        this.appContentURI = appContentURI;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    /**
     * Four states: DEFAULT before any download, then in progress, finished or cancelled.
     */
    public enum DownloadStatus{
        DEFAULT,
        DOWNLOADING,
        DOWNLOADED,
        CANCELLED
    }
}
