/*
 * Holds shared state for the campaign module in one lazily created instance reached through
 * getInstance. CampaignLauncher fills it with base paths, publisher ids, the parsed campaign data
 * and the help video model before it starts an activity, and other code reads them back through
 * the getters. The PDF, orientation, colour and download fields are plain slots that start as
 * null, 0 or DEFAULT.
 */
package com.garriza.campaign1140.global;

import android.net.Uri;

import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.VideoHelp1140Model;

public class DataHolder {
    /**
     * Created on the first getInstance call and returned on every later one; volatile makes the
     * stored reference visible to other threads once it is set.
     */
    public static volatile DataHolder instance = null;
    private int orientation = 0;
    private Uri pdfuri;
    private String pdf_name;
    private String pdf_url;
    private String baseUri;
    private String helpBaseUri;
    private Uri file_path;
    private int currentColor = 0;
    private CampData campData;
    private VideoHelp1140Model videoHelp1140Model;
    private int bookPublisherId;
    private String appContentURI;
    private int publisher_id;

    /**
     * Download states; the holder starts at DEFAULT and changes only through setDownloadStatus.
     */
    public enum DownloadStatus {
        DEFAULT,
        DOWNLOADING,
        DOWNLOADED,
        CANCELLED
    }


    /**
     * Package-private, so classes in the global package can also read or write it directly.
     */
    DownloadStatus downloadStatus = DownloadStatus.DEFAULT;

    public static DataHolder getInstance() {
        // Nothing here resets the instance, so values persist from one campaign run to the next
        // unless they are overwritten, as runCampaign does for some of them.
        if (instance == null)
            instance = new DataHolder();

        return instance;
    }

    public void setPdfUri(Uri uri) {
        this.pdfuri = uri;
    }

    public Uri getPdfuri() {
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


    public String getBaseUri() {return baseUri;}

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

    /**
     * Only baseUri is included in the text.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    /**
     * Returns the value stored by setCurrentColor, 0 until that is called.
     */
    public int getScolor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp1140Model getVideoHelp1140Model() {
        return videoHelp1140Model;
    }

    public void setVideoHelp1140Model(VideoHelp1140Model videoHelp1140Model) {
        this.videoHelp1140Model = videoHelp1140Model;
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
}
