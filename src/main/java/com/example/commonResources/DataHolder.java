package com.example.commonResources;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide flags read by the campaigns: whether ads may be shown (set from the server's reply on
 * the main screen), background music, and whether a campaign intro is open.
 */
public class DataHolder {

    /**
     * The guide prompt the book details screen plays.
     */
    public enum PlayGuideAudio {
        noAudio,
        playGetThisBookAudio,
        playScanAudio
    }

    private static DataHolder instance;

    private int isValidForAdMob = 0;
    private List<Integer> restrictedPublisherIdForAds = new ArrayList<>();
    private List<Integer> restrictedIdsForCampaignAd = new ArrayList<>();
    private List<Integer> restrictedIdsForRewardedAd = new ArrayList<>();
    private boolean backgroundMusicFlag = true;
    private boolean campIntroLaunchedOnce = false;

    private DataHolder() {
    }

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    /**
     * 1 when the server allows ads for this user.
     */
    public int getIsValidForAdMob() {
        return isValidForAdMob;
    }

    public void setIsValidForAdMob(int isValidForAdMob) {
        this.isValidForAdMob = isValidForAdMob;
    }

    public boolean isPublisherIdRestrictedForAds(int publisherId) {
        return restrictedPublisherIdForAds.contains(publisherId);
    }

    public void setRestrictedPublisherIdForAds(List<Integer> restrictedPublisherIdForAds) {
        this.restrictedPublisherIdForAds = restrictedPublisherIdForAds;
    }

    public boolean isRestrictedIdsForCampaignAd(int campaignNo) {
        return restrictedIdsForCampaignAd.contains(campaignNo);
    }

    public void setRestrictedIdsForCampaignAd(List<Integer> restrictedIdsForCampaignAd) {
        this.restrictedIdsForCampaignAd = restrictedIdsForCampaignAd;
    }

    public boolean isRestrictedIdsForRewardedAd(int publisherId) {
        return restrictedIdsForRewardedAd.contains(publisherId);
    }

    public void setRestrictedIdsForRewardedAd(List<Integer> restrictedIdsForRewardedAd) {
        this.restrictedIdsForRewardedAd = restrictedIdsForRewardedAd;
    }

    public boolean isBackgroundMusicFlag() {
        return backgroundMusicFlag;
    }

    public void setBackgroundMusicFlag(Boolean backgroundMusicFlag) {
        this.backgroundMusicFlag = backgroundMusicFlag;
    }

    /**
     * True while a campaign's intro slides (CampIntro) are open over it.
     */
    public boolean isCampIntroLaunchedOnce() {
        return campIntroLaunchedOnce;
    }

    public void setCampIntroLaunchedOnce(boolean campIntroLaunchedOnce) {
        this.campIntroLaunchedOnce = campIntroLaunchedOnce;
    }
}
