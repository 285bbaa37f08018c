/*
 * Lazily created process-wide singleton made only of plain fields and accessors. Its values last
 * for the life of the process and carry over between launches until overwritten, which is why
 * CampaignLauncher clears some of them at the start. Nothing here checks or derives values, so
 * each field's meaning comes from how the launcher, the parser and the screens set and read it.
 */
package com.garriza.campaign120;

/**
 * Process-wide holder for what CampaignLauncher and the parser hand on to MainActivity and its
 * pages (paths, ids, exercise mode, test time), and for the test difficulty and the intro-video flag.
 */
public class DataHolder {

    /**
     * Being public, the field can be set to null, and the next getInstance call then creates a
     * new, empty holder.
     */
    public static volatile DataHolder instance = null;

    /**
     * The launcher sets this only after its input check, so an early return keeps the previous
     * page's base.
     */
    private String baseUri;
    /**
     * Set to null at the start of every launch, then to the passed value when the launch goes on.
     */
    private String helpBaseUri;
    /**
     * Set to null at the start of every launch, then to the passed value when the launch goes on.
     */
    private String appContentURI;
    /**
     * This and the following ids come from runCampaign's arguments and are overwritten on each
     * launch that passes the input check.
     */
    private int bookPublisherId;
    private int publisher_id;
    private int campId;
    private long bookId;
    private String trackableName;
    /**
     * Set by the launcher only when the help video file exists; otherwise it stays null after the
     * reset.
     */
    private CampData campData;
    /**
     * Set together with campData, so both are null or both are set after a launch.
     */
    private VideoHelp120Model videoHelp120Model;
    /**
     * 0 hides the check button in learn mode.
     */
    private int exerciseMode;
    /**
     * Test time in seconds: per exercise when testTimeDefault is true, for the whole test
     * otherwise.
     */
    private int testTimeValue;
    private boolean testTimeDefault;
    /**
     * 0 easy, 1 medium, 2 hard.
     */
    private int levelOFDifficulty;
    /**
     * Overwritten on each parse, like the test settings.
     */
    private int backToCampaign;
    /**
     * Length of the longest answer; it sets the number of grid columns.
     */
    private int max_character_count;
    /**
     * The launcher sets this to false at the start of each launch that passes the input check.
     */
    private boolean videoPlayed;

    /**
     * Creates the holder on the first call and returns that same object on later calls.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Set from runCampaign's base argument, which has already been checked as non-null and
     * non-empty.
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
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

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp120Model getVideoHelp120Model() {
        return videoHelp120Model;
    }

    public void setVideoHelp120Model(VideoHelp120Model videoHelp120Model) {
        this.videoHelp120Model = videoHelp120Model;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getTestTimeValue() {
        return testTimeValue;
    }

    public void setTestTimeValue(int testTimeValue) {
        this.testTimeValue = testTimeValue;
    }

    public boolean isTestTimeDefault() {
        return testTimeDefault;
    }

    public void setTestTimeDefault(boolean testTimeDefault) {
        this.testTimeDefault = testTimeDefault;
    }

    public int getLevelOFDifficulty() {
        return levelOFDifficulty;
    }

    public void setLevelOFDifficulty(int levelOFDifficulty) {
        // The launcher sets 0 on each launch, so the difficulty chosen for one page does not carry
        // over to the next.
        this.levelOFDifficulty = levelOFDifficulty;
    }

    public int getMax_character_count() {
        return max_character_count;
    }

    public void setMax_character_count(int max_character_count) {
        this.max_character_count = max_character_count;
    }

    public int getBackToCampaign() {
        return backToCampaign;
    }

    public void setBackToCampaign(int backToCampaign) {
        this.backToCampaign = backToCampaign;
    }

    public boolean isVideoPlayed() {
        return videoPlayed;
    }

    public void setVideoPlayed(boolean videoPlayed) {
        this.videoPlayed = videoPlayed;
    }
}
