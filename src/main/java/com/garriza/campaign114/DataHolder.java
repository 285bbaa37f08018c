/*
 * Keeps campaign settings in one shared DataHolder reached through getInstance, so one screen can
 * store paths, publisher ids, tap type, playback position, flags and the help video model for
 * another to read. Every accessor just reads or writes a field, so values stay null, zero or false
 * until something sets them. MainActivity, for example, reads the help base path and help video
 * model to decide whether to show its help button, and clears isFinished after starting heading
 * audio.
 */
package com.garriza.campaign114;

public class DataHolder {
	public static volatile DataHolder instance = null;
	private String baseUri;
	private String helpBaseUri;
	private String appContentURI;
	/**
	 * Public, so callers may read it directly, as MainActivity does, or through isFinished().
	 */
	public boolean isFinished = false; 
	private CampaignContent campData;
	private int publisher_id;
	private String tap_type;
	/**
	 * Starts at 0; MainActivity passes it as the seek_pos extra when reopening the video.
	 */
	private int seekPos = 0;
	public boolean isImageStrached = false;
	private VideoHelp114Model videoHelp114Model;

	/**
	 * Creates the holder on the first call, while instance is null, and returns the stored object
	 * afterward; setting instance back to null makes the next call start over with default values.
	 */
	public static DataHolder getInstance(){
		if(instance == null){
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
	
	public String getTap_type() {
		return tap_type;
	}
	public void setTap_type(String tap_type) {
		this.tap_type = tap_type;
	}

	public int getSeekPos() {
		return seekPos;
	}

	public void setSeekPos(int seekPos) {
		this.seekPos = seekPos;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	@Override
	public String toString() {
		return "DataHolder{baseUri='" + baseUri + "'}";
	}

	public boolean isImageStrached() {
		return isImageStrached;
	}

	public void setImageStrached(boolean isImageStrached) {
		this.isImageStrached = isImageStrached;
	}

	private int bookPublisherId;
	
	public void setBookPublisherId(int bookPublisherId) {
		this.bookPublisherId = bookPublisherId;
	}

	public int getBookPublisherId() {
		return bookPublisherId;
	}

	public CampaignContent getCampData() {
		return campData;
	}

	public void setCampData(CampaignContent campData) {
		this.campData = campData;
	}

	/**
	 * @return the videoHelp114Model
	 */
	public VideoHelp114Model getVideoHelp114Model() {
		return videoHelp114Model;
	}

	/**
	 * @param videoHelp114Model the videoHelp114Model to set
	 */
	public void setVideoHelp114Model(VideoHelp114Model videoHelp114Model) {
		this.videoHelp114Model = videoHelp114Model;
	}
	
	/**
	 * @return the helpBaseUri
	 */
	public String getHelpBaseUri() {
		return helpBaseUri;
	}

	/**
	 * @param helpBaseUri the helpBaseUri to set
	 */
	public void setHelpBaseUri(String helpBaseUri) {
		this.helpBaseUri = helpBaseUri;
	}

	/**
	 * @return the appContentURI
	 */
	public String getAppContentURI() {
		return appContentURI;
	}

	/**
	 * @param appContentURI the appContentURI to set
	 */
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
