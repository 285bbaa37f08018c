/*
 * Process-wide singleton that carries the current book's context from CampaignLauncher to other
 * screens. This context is the book path and name, the parsed ColoringBook, the help video model,
 * the help folder, the content URI and two publisher ids. runCampaign overwrites every field on
 * each launch.
 */
package com.garriza.campaign100;

public class DataHolder {
	/**
	 * Created lazily by getInstance on its first call. Later calls return the same object.
	 */
	public static volatile DataHolder instance;

	private String baseUri;
	/**
	 * Holds "coloring" until setMybookName is called.
	 */
	private String mybookName="coloring";
	private ColoringBook campData;
	private VideoHelp100Model videoHelp100Model;
	private String helpBaseUri; //help base uri for coloring 100 video
	private String appContentURI;
	private int bookPublisherId;
	private int publisher_id;


	public static DataHolder getInstance(){
		if(instance==null){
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
	public String getMybookName() {
		return mybookName;
	}
	public void setMybookName(String mybookName) {
		this.mybookName = mybookName;
	}
	public ColoringBook getCampData() {
		return campData;
	}
	public void setCampData(ColoringBook campData) {
		this.campData = campData;
	}

	public VideoHelp100Model getVideoHelp100Model() {
		return videoHelp100Model;
	}

	public void setVideoHelp100Model(VideoHelp100Model videoHelp100Model) {
		this.videoHelp100Model = videoHelp100Model;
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

	@Override
	public String toString() {
		// Only baseUri is included in the output.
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

	public int getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}
}
