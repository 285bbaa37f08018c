/*
 * Turns a scanned tag's JSON into a Tag and runs its campaigns. initialize parses the JSON, keeps
 * the tag and the raw JSON in the DataHolder singleton, and stores the activity and host layout in
 * static fields. handleScan and handleScanForMenu then call doAction, which switches on the
 * campaign type. Depending on the type, it opens a browser, mail or video intent, adds a
 * half-transparent overlay to the layout, or hands the campaign JSON to that type's
 * CampaignLauncher. All state is static, so initialize must run first; clearData removes the
 * overlay that doAction last added, and saveMyTag writes the current tag with the stored JSON to
 * the database.
 */
package com.garriza.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.campaign4.CampaignLauncher;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.MultiCampaignActivity;
import com.garriza.ui.view.ClearBlurViewOnline;
import com.garriza.ui.view.GIFViewOnline;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.ui.view.OverlayButtons;
import com.garriza.ui.view.TouchSpotViewOnline;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class CampaignManager {

    public static final String TAG = "CampaignManager";
    /**
     * Raised only by campaign type 23 in doAction; nothing in this class lowers it again.
     */
    public static boolean isCampaignRunning;
    /**
     * The overlay most recently added by doAction. Each overlay case overwrites it, so clearData
     * can only remove the view held here.
     */
    private static View specialView;
    /**
     * Host layout from the last initialize call; doAction adds overlays to it and clearData
     * removes them, so both need initialize to have run.
     */
    private static RelativeLayout layout;
    private static String uriValue;
    private static Campaign campaignValue;
    private static Tag tagValue;
    /**
     * Taken from the context in initialize. It is stored by reference and used to start every
     * activity and build every view, even when doAction is given a different context.
     */
    public static Activity activity;
    private static String helpBaseURI;
    /**
     * Set from each parsed tag in initialize and read only by campaign type 100. A tag reached
     * through handleScanForMenu therefore gets the book name of the last initialize call.
     */
    private static String bookName;
    private static String appContentURI;

    /**
     * Reports the result of the last initialize call: true only if the parsed tag had at least one
     * campaign.
     */
    public static boolean isValidScan() {
        return isValid;
    }

    public static boolean isValid = false;

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException. When the
     * parser returns null, it returns null and leaves DataHolder unchanged, but activity and
     * layout are already replaced and isValid is false. Otherwise it stores the tag and the JSON
     * text that saveMyTag later reads, and returns the tag even when it has no campaigns.
     */
    public static Tag initialize(Context context, RelativeLayout layout, JSONObject json) {
        activity = (Activity) context;
        CampaignManager.layout = layout;
        isValid = false;
        Tag mTag = JSONParser.parseAllCampaign(json);
        if (mTag != null) {
            bookName = mTag.getBookName();
            DataHolder.getInstance().setTag(mTag);
            DataHolder.getInstance().setJson(json.toString());
            if (context != null && mTag != null && mTag.getCampaigns().size() != 0) {
                // isValid is lowered at the start of each call and raised here only when the
                // tag has campaigns.
                isValid = true;
            }
            return mTag;
        }
        return null;
    }


    private void setValid() {

    }

    /**
     * Builds a MyTag from the given tag and attaches the JSON that the last initialize stored, so
     * calling it for a different scan saves mismatched JSON. A null tag does nothing. Campaign id
     * 1 goes to the free-book update; any other id goes to the create-or-update call, and both
     * branches make the tag the current page.
     */
    public static void saveMyTag(Tag mTag, int campaignID) {
        if (mTag == null) return;
        String json = DataHolder.getInstance().getJson();
        MyTag tag = new MyTag(mTag);
        tag.setJson(json);
        tag.setTagStatus(1);

        if (campaignID == 1) {
            DataHolder.getInstance().setPage(tag);
            DBService.actionUpdateFreeBookTag(activity, tag);
        } else {
            DataHolder.getInstance().setPage(tag);
            DBService.actionCreateOrUpdateTag(activity, tag);
        }
    }

    /**
     * Reads the static activity, so initialize must have run. A tag with more than one campaign
     * goes to MultiCampaignActivity through DataHolder instead of running here. Otherwise the loop
     * body runs at most once, because the size is 0 or 1. A tag with no campaigns still logs the
     * analytics event but launches nothing.
     */
    public static void handleScan(Tag mTag) {
        if (mTag == null) {
            return;
        } else if (mTag.getCampaigns().size() > 1) {
            // MultiCampaignActivity is expected to read the tag from DataHolder, so it is stored
            // again before the activity starts.
            Intent intent = new Intent(activity, MultiCampaignActivity.class);
            DataHolder.getInstance().setTag(mTag);
            activity.startActivity(intent);
            return;
        } else {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            // The numeric publisher id is turned into a string by concatenation with an empty
            // string, because the event bundle takes string values.
            bundle.putString("publisher_id", ""+mTag.getBookPublisherId());
            bundle.putString("publisher_name", mTag.getBookPublisherName());
            mFirebaseAnalytics.logEvent("activity_play", bundle);

            for (int i = 0; i < mTag.getCampaigns().size(); i++) {
                Campaign campaign = mTag.getCampaigns().get(i);

                // A null campaign ends the whole method rather than skipping to the next element.
                if (campaign == null) return;

                // Records the last dispatched campaign, its tag and its paths in the static fields
                // before doAction runs.
                uriValue = MyUtils.getTagDirPath(mTag.getBookId(), mTag.getTrackableName());
                campaignValue = campaign;
                tagValue = mTag;
                helpBaseURI = MyUtils.getHelpVideoPath() + "help/";
                appContentURI = MyUtils.getAppContentPath();
                doAction(activity, MyUtils.getTagDirPath(mTag.getBookId(), mTag.getTrackableName()), campaign, mTag, helpBaseURI, appContentURI);
            }
        }
    }

    /**
     * jsonPosition is 1-based. Position 1 selects campaigns.get(0), and a position of 0 or above
     * the list size throws IndexOutOfBoundsException. Unlike handleScan, it keeps the help and
     * content paths in locals and leaves the static scan fields unchanged.
     */
    public static void handleScanForMenu(Tag mTag, int jsonPosition) {
        if (mTag == null) {
            return;
        } else {
            // Overwrites the tag's publisher id and name with those stored for its book, so the
            // analytics event uses database values. When the book is not found, the tag's own
            // values are kept.
            Book mBook = new DBSource().getBook(activity, mTag.getBookId());
            if(mBook!=null){
                mTag.setBookPublisherId((int) mBook.getPublisherId());
                mTag.setBookPublisherName(mBook.getPublisher_Name());
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("publisher_id", ""+mTag.getBookPublisherId());
            bundle.putString("publisher_name", mTag.getBookPublisherName());
            mFirebaseAnalytics.logEvent("activity_play", bundle);

            Campaign campaign = mTag.getCampaigns().get(jsonPosition-1);
            if (campaign == null) return;


            // Menu launches build the campaign directory with getTagDirPathForMenu instead of the
            // getTagDirPath used by handleScan.
            String base = MyUtils.getTagDirPathForMenu(mTag.getBookId(), mTag.getTrackableName());
            String mHelpBaseURI = MyUtils.getHelpVideoPath() + "help/";
            String mAppContentURI = MyUtils.getAppContentPath();
            doAction(activity, base, campaign, mTag, mHelpBaseURI, mAppContentURI);
        }
    }


    /**
     * A null context, a null action, or a base that is null or only whitespace makes the method
     * return silently. A campaign type with no matching case also does nothing. Each case casts
     * the action to the subclass it expects, so a type number paired with the wrong subclass
     * throws ClassCastException. The launcher cases pass base, help and app through unchanged,
     * with publisher, book and trackable values from mTag.
     */
    public static void doAction(Context context, String base, Campaign action, Tag mTag, String help, String app) {
        if (context == null || base == null || base.trim().length() == 0 || action == null) {
            return;
        }

        // New parameter objects are built on each call, because a LayoutParams instance set on one
        // view should not be shared with another overlay.
        RelativeLayout.LayoutParams VIEW_PARAM_FILL_PARENT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams VIEW_PARAM_FILL_PARENT_WRAP_CONTENT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels in left, top, right, bottom order, so the overlay content gets 8
        // px at the sides and 16 px above and below.
        VIEW_PARAM_FILL_PARENT_WRAP_CONTENT.setMargins(8, 16, 8, 16);

        // The launchers receive 137 as the calling activity id.
        switch (action.getCampaign_type()) {

            case 1:
                Website website = (Website) action;
                // FLAG_ACTIVITY_NEW_TASK lets the browser open as its own task. An app that can't
                // handle the URI causes an uncaught ActivityNotFoundException here.
                Intent viewWeb = new Intent(Intent.ACTION_VIEW);
                viewWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewWeb.setData(Uri.parse(website.getUri()));
                activity.startActivity(viewWeb);
                break;

            case 5:
                Email email = (Email) action;
                Intent mailIntent = new Intent(Intent.ACTION_VIEW);
                mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mailIntent.setData(Uri.parse("mailto:" + email.getUri()));
                activity.startActivity(mailIntent);
                break;

            case 3:
                YoutubeVideo youtubeVideo = (YoutubeVideo) action;
                Intent intent;
                try {
                    // The id is everything after the first "v=": ".../watch?v=abc" gives "abc". A
                    // URI with no "v=" has no element 1, so it throws
                    // ArrayIndexOutOfBoundsException and falls into the catch.
                    String id = youtubeVideo.getUri().split("v=")[1];
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException | ArrayIndexOutOfBoundsException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeVideo.getUri()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;

            case 4:
                CampaignBooks books4 = (CampaignBooks) action;
                // The CampaignLauncher imported at the top belongs to the type-4 package; every
                // other launcher is named by its full package, because they all share the class
                // name.
                new CampaignLauncher().runCampaign(base, books4.getJsonObject(), context, mTag.getBookPublisherId(),137);
                break;

            case 8:
                CampaignBooks books8 = (CampaignBooks) action;
                new com.garriza.campaign8.CampaignLauncher().runCampaign(base, books8.getJsonObject(), context, mTag.getBookPublisherId(),137);
                break;

            case 13:
                BlurImage blurImage = (BlurImage) action;
                specialView = new RelativeLayout(activity);
                // parseColor reads #AARRGGBB, so alpha 0x80 (128 of 255) gives black at about half
                // opacity behind the centred content. The overlay cases 13, 14, 16, 17 and 23 all
                // use the same backdrop.
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                ClearBlurViewOnline clearBlurView = new ClearBlurViewOnline(activity);
                clearBlurView.setLayoutParams(VIEW_PARAM_FILL_PARENT_WRAP_CONTENT);
                // Gets the blurred image first and the clear image second, in the order the view's
                // method declares them.
                clearBlurView.setViewResource(blurImage.getImageUrlBlur(), blurImage.getImageUrlClean());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(clearBlurView);
                // Index 0 puts the overlay first among the layout's children, so it is drawn
                // beneath children added earlier.
                layout.addView(specialView, 0);
                break;

            case 14:
                XRay xRay = (XRay) action;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                TouchSpotViewOnline touchSpotViewOnline = new TouchSpotViewOnline(activity);
                touchSpotViewOnline.setLayoutParams(VIEW_PARAM_FILL_PARENT_WRAP_CONTENT);
                touchSpotViewOnline.setViewResource(xRay.getImageOver(), xRay.getImageBackground());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(touchSpotViewOnline);
                layout.addView(specialView, 0);
                break;

            case 17:
                Png png = (Png) action;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                ImageViewOnline imageView = new ImageViewOnline(activity);
                imageView.setLayoutParams(VIEW_PARAM_FILL_PARENT_WRAP_CONTENT);
                imageView.setImageResource(png.getUri());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(imageView);
                layout.addView(specialView, 0);
                break;

            case 16:
                Gif gif = (Gif) action;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                GIFViewOnline gifViewOnline = new GIFViewOnline(activity);
                gifViewOnline.setLayoutParams(VIEW_PARAM_FILL_PARENT_WRAP_CONTENT);
                gifViewOnline.setMovieResource(gif.getUri());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(gifViewOnline);
                layout.addView(specialView, 0);
                break;

            case 23:
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                // Unlike the other overlays, OverlayButtons gets no layout params of its own and
                // relies on the container's centred gravity.
                OverlayButtons overlayButtons = new OverlayButtons(activity);
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(overlayButtons);
                specialView.setLayoutParams(VIEW_PARAM_FILL_PARENT);
                layout.addView(specialView, 0);
                // The only case that marks a campaign as running.
                isCampaignRunning = true;
                break;

            case 171:
                CampaignBooks books171 = (CampaignBooks) action;
                new com.garriza.campaign171.CampaignLauncher().runCampaign(base, books171.getJsonObject(), context, 137,mTag.getBookPublisherId(),help,app);
                break;

            case 185:
                CampaignBooks books185 = (CampaignBooks) action;
                new com.garriza.campaign185.CampaignLauncher().runCampaign(base, books185.getJsonObject(), context,137, action.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),help,app);
                break;

            case 187:
                CampaignBooks books187 = (CampaignBooks) action;
                new com.garriza.campaign187.CampaignLauncher().runCampaign(base, books187.getJsonObject(), context);
                break;

            case 195:
                CampaignBooks books195 = (CampaignBooks) action;
                new com.garriza.campaign195.CampaignLauncher().runCampaign(base, books195.getJsonObject(), context,mTag.getBookPublisherId());
                break;

            case 190:
                CampaignBooks books190 = (CampaignBooks) action;
                new com.garriza.campaign190.CampaignLauncher().runCampaign(base, books190.getJsonObject(), context);
                break;

            case 118:
                CampaignBooks books118 = (CampaignBooks) action;
                new com.garriza.campaign118.CampaignLauncher().runCampaign(base, books118.getJsonObject(), context,137,action.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),help,app);
                break;

            case 114:
                CampaignBooks books114 = (CampaignBooks) action;
                new com.garriza.campaign114.CampaignLauncher().runCampaign(base, books114.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 110:
                CampaignBooks books110 = (CampaignBooks) action;
                new com.garriza.campaign110.CampaignLauncher().runCampaign(base, books110.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 179:
                CampaignBooks books179 = (CampaignBooks) action;
                new com.garriza.campaign179.CampaignLauncher().runCampaign(base, books179.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 113:
                CampaignBooks books113 = (CampaignBooks) action;
                new com.garriza.campaign113.CampaignLauncher().runCampaign(base, books113.getJsonObject(), context,137);
                break;

            case 115:
                CampaignBooks books115 = (CampaignBooks) action;
                new com.garriza.campaign115.CampaignLauncher().runCampaign(base, books115.getJsonObject(), context);
                break;

            case 120:
                CampaignBooks books120 = (CampaignBooks) action;
                new com.garriza.campaign120.CampaignLauncher().runCampaign(base, books120.getJsonObject(), context,137,action.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),help,app);
                break;

            case 108:
                CampaignBooks books108 = (CampaignBooks) action;
                new com.garriza.campaign108.CampaignLauncher().runCampaign(base, books108.getJsonObject(), context);
                break;

            case 143:
                CampaignBooks books143 = (CampaignBooks) action;
                new com.garriza.campaign143.CampaignLauncher().runCampaign(base, books143.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 144:
                CampaignBooks books144 = (CampaignBooks) action;
                new com.garriza.campaign144.CampaignLauncher().runCampaign(base, books144.getJsonObject(), context,mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),help,app,137);
                break;

            case 109:
                CampaignBooks books109 = (CampaignBooks) action;
                // Type 109 also gets the campaign list title as the second argument, ahead of the
                // JSON.
                new com.garriza.campaign109.CampaignLauncher().runCampaign(base, books109.getCampaign_list_title(),books109.getJsonObject(), context,  137,mTag.getBookPublisherId(),help,app);
                break;

            case 153:
                CampaignBooks books153 = (CampaignBooks) action;
                new com.example.campaign153.CampaignLauncher().runCampaign(base, books153.getJsonObject(), context,137,mTag.getBookPublisherId(),help,app);
                break;

            case 100:
                CampaignBooks books100 = (CampaignBooks) action;
                // Passes the static bookName from the last initialize rather than a value read
                // from mTag.
                new com.garriza.campaign100.CampaignLauncher().runCampaign(base, books100.getJsonObject(), context,bookName,help,app,mTag.getBookPublisherId(),137);
                break;


            case 158:
                CampaignBooks books158 = (CampaignBooks) action;
                new com.garriza.campaign158.CampaignLauncher().runCampaign(base, books158.getJsonObject(), context,137,mTag.getBookPublisherId(),help,app);
                break;

            case 176:
                CampaignBooks books176 = (CampaignBooks) action;
                new com.garriza.campaign176.CampaignLauncher().runCampaign(base, books176.getJsonObject(), context,137,mTag.getBookPublisherId(),help,app);
                break;

            case 175:
                CampaignBooks books175 = (CampaignBooks) action;
                new com.garriza.campaign175.CampaignLauncher().runCampaign(base, books175.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 188:
                CampaignBooks books188 = (CampaignBooks) action;
                new com.garriza.campaign188.CampaignLauncher().runCampaign(base, books188.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 186:
                CampaignBooks books186 = (CampaignBooks) action;
                new com.garriza.campaign186.CampaignLauncher().runCampaign(base, books186.getJsonObject(), context);
                break;

            case 1140:
                CampaignBooks books1140 = (CampaignBooks) action;
                new com.garriza.campaign1140.CampaignLauncher().runCampaign(base, books1140.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;

            case 177:
                CampaignBooks books177 = (CampaignBooks) action;
                new com.garriza.campaign177.CampaignLauncher().runCampaign(base, books177.getJsonObject(), context,137,mTag.getBookPublisherId(),help,app);
                break;
            case 106:
                CampaignBooks books106 = (CampaignBooks) action;
                new com.garriza.campaign106.CampaignLauncher().runCampaign(base, books106.getJsonObject(), context,137,mTag.getBookPublisherId(),help,app);
                break;

            case 181:
                CampaignBooks books181 = (CampaignBooks) action;
                new com.garriza.campaign181.CampaignLauncher().runCampaign(base, books181.getJsonObject(), context,help,app,mTag.getBookPublisherId(),137);
                break;

            case 101:
                CampaignBooks books101 = (CampaignBooks) action;
                new com.garriza.campaign101.CampaignLauncher().runCampaign(base, books101.getJsonObject(), context);
                break;

            case 103:
                CampaignBooks books103 = (CampaignBooks) action;
                new com.garriza.campaign103.CampaignLauncher().runCampaign(base, books103.getJsonObject(), context);
                break;

            case 105:
                CampaignBooks books105 = (CampaignBooks) action;
                new com.garriza.campaign105.CampaignLauncher().runCampaign(base, books105.getJsonObject(), context);
                break;

            case 130:
                CampaignBooks books130 = (CampaignBooks) action;
                new com.garriza.campaign130.CampaignLauncher().runCampaign(base, books130.getJsonObject(), context);
                break;

            case 137:
                CampaignBooks books137 = (CampaignBooks) action;
                new com.garriza.campaign137.CampaignLauncher().runCampaign(base, books137.getJsonObject(), context,mTag.getBookPublisherId(),help,app,137);
                break;
        }
    }


    /**
     * Hides and then detaches the overlay from the stored layout, and clears the reference so a
     * second call does nothing. Only the most recent overlay is tracked; any overlay added before
     * it stays in the layout.
     */
    public static void clearData() {
        if (specialView != null) {
            specialView.setVisibility(View.INVISIBLE);
            layout.removeView(specialView);
            specialView = null;
        }
    }


}
