/*
 * Keeps, in one lazily created process-wide instance, the flags and counters that pass between the
 * campaign screens, their dialogs and ResultActivity. Writers and readers meet only through
 * getInstance, so a value stays until someone sets it again. Nothing in this class resets a flag
 * after it is read, and every field starts as false or 0.
 */
package com.garriza.result;

/**
 * State shared between the campaign screens, their dialogs and ResultActivity: the current mode,
 * and what the results screen asks the campaign screen to do when it returns.
 */
public class DataHolderResult {

    /**
     * Which spoken prompt a dialog plays.
     */
    public enum PlayDialogAudio {
        /**
         * FilterDialog maps playQuesLeftAudio through playReStartActivityAudio to sound files. The
         * first three values have no file there, so that dialog plays nothing for them.
         */
        playLearnAudio,
        playTestAudio,
        playLearnTestAudio,
        playQuesLeftAudio,
        playReStartAudio,
        playReTestAudio,
        playTestModeAudio,
        playLearnModeAudio,
        playReStartActivityAudio
    }

    /**
     * Created on the first getInstance call and held statically, so it lasts as long as the
     * process.
     */
    private static DataHolderResult instance;

    private boolean learnMode = false;
    private boolean testMode = false;
    private boolean changeToLearnMode = false;
    private boolean listItemPressed = false;
    /**
     * Set by ResultActivity to the page of a tapped question, together with listItemPressed.
     */
    private int indexOfFragment = 0;
    private boolean takeReTest = false;
    /**
     * ResultActivity sets this to 1 from its back-to-list button; it is an int, not a boolean.
     */
    private int backToCampList = 0;
    private int backToCampFromCamp = 0;
    /**
     * ResultActivity shows its back-to-list button only when this is 118 or 120.
     */
    private int campaignType = 0;
    private boolean showTestHistory = false;
    private int comeFromBackPressResultActivity = 0;

    private DataHolderResult() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances; the
     * getters and setters are not synchronized.
     */
    public static synchronized DataHolderResult getInstance() {
        if (instance == null) {
            instance = new DataHolderResult();
        }
        return instance;
    }

    public boolean isLearnMode() {
        return learnMode;
    }

    public void setLearnMode(boolean learnMode) {
        this.learnMode = learnMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isChangeToLearnMode() {
        return changeToLearnMode;
    }

    public void setChangeToLearnMode(boolean changeToLearnMode) {
        this.changeToLearnMode = changeToLearnMode;
    }

    public boolean isListItemPressed() {
        return listItemPressed;
    }

    public void setListItemPressed(boolean listItemPressed) {
        this.listItemPressed = listItemPressed;
    }

    public int getIndexOfFragment() {
        return indexOfFragment;
    }

    public void setIndexOfFragment(int indexOfFragment) {
        this.indexOfFragment = indexOfFragment;
    }

    public boolean isTakeReTest() {
        return takeReTest;
    }

    public void setTakeReTest(boolean takeReTest) {
        this.takeReTest = takeReTest;
    }

    public int getBackToCampList() {
        return backToCampList;
    }

    public void setBackToCampList(int backToCampList) {
        this.backToCampList = backToCampList;
    }

    public int getBackToCampFromCamp() {
        return backToCampFromCamp;
    }

    public void setBackToCampFromCamp(int backToCampFromCamp) {
        this.backToCampFromCamp = backToCampFromCamp;
    }

    public int getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(int campaignType) {
        this.campaignType = campaignType;
    }

    public boolean isShowTestHistory() {
        return showTestHistory;
    }

    public void setShowTestHistory(boolean showTestHistory) {
        this.showTestHistory = showTestHistory;
    }

    /**
     * 1 once the results screen was left with back; read through getIsFromBackPressFromResult.
     */
    public void setComeFromBackPressResultActivity(int comeFromBackPressResultActivity) {
        this.comeFromBackPressResultActivity = comeFromBackPressResultActivity;
    }

    /**
     * The getter's name differs from the setter's, but both use comeFromBackPressResultActivity.
     */
    public int getIsFromBackPressFromResult() {
        return comeFromBackPressResultActivity;
    }
}
