/*
 * Holds the current campaign's settings in one process-wide instance. CampaignLauncher.runCampaign
 * fills in the URIs, publisher ids, CampData and help-video model. MainActivity reads them back to
 * load ads and to decide whether its help-video button shows. Values persist across launches until
 * they are overwritten.
 */
package com.garriza.campaign175;

import com.garriza.campaign175.Model.CampData;

public class DataHolder {
	
	/**
	 * Set only when the help video file exists on disk; otherwise it stays null after runCampaign
	 * clears it.
	 */
	private CampData campData;
	private VideoHelp175Model videoHelp175Model;
	/**
	 * Checked by MainActivity.loadAd against the common list of publishers restricted for ads.
	 */
	private int bookPublisherId;
	private int is_question_number_hide;
	private int is_separate_question_text;
	private String baseUri;
	private String appContentURI;
	private String helpBaseUri;
	private int publisher_id;
	public static volatile DataHolder instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static DataHolder getInstance(){
		if (instance == null) {
			instance = new DataHolder();
		}
		return instance;
	}
	
	public String getBaseUri() {
		return baseUri;
	}
	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}
	
	/**
	 * Only baseUri appears in the text.
	 */
	@Override
	public String toString() {
		return "DataHolder{" +
				"baseUri='" + baseUri + '\'' +
				'}';
	}

	public int getBookPublisherId() {
		return bookPublisherId;
	}
	public void setBookPublisherId(int bookPublisherId) {
		this.bookPublisherId = bookPublisherId;
	}

	public int getIs_question_number_hide() {
		return is_question_number_hide;
	}

	public void setIs_question_number_hide(int is_question_number_hide) {
		this.is_question_number_hide = is_question_number_hide;
	}

	public int getIs_separate_question_text() {
		return is_separate_question_text;
	}

	public void setIs_separate_question_text(int is_separate_question_text) {
		this.is_separate_question_text = is_separate_question_text;
	}

	public CampData getCampData() {
		return campData;
	}

	public void setCampData(CampData campData) {
		this.campData = campData;
	}

	public VideoHelp175Model getVideoHelp175Model() {
		return videoHelp175Model;
	}

	public void setVideoHelp175Model(VideoHelp175Model videoHelp175Model) {
		this.videoHelp175Model = videoHelp175Model;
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
