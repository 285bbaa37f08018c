/*
 * Drives the scanner screen around a matched page. startLoadingAnimation binds the overlay's help
 * pager, page list and close button, and both runCampaign and a page the user picks lead to
 * runPage. runPage plays a page whose tag file exists, or else opens the page dialog; the dialog's
 * actions arrive in onFragmentInteraction and start or cancel a DownloadService download, whose
 * progress comes back through the bound ServiceConnection. playPage reads the tag file, hands it
 * to CampaignManager, then opens a menu screen or shows the campaign overlay. The isRunCampaign
 * flag is shared by all these paths and blocks new matches until a close, a failure or onResume
 * clears it.
 */
package com.nortavel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.MyCustomAlertDialog;
import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.fragment.ImageTargetDialogNewFragment;
import com.garriza.ui.fragment.SuggestionImageTargetDialogFragment;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The scanner screen's help pages, page list, page download and the running of a matched page:
 * a downloaded page is read from its tag file and handed to CampaignManager (or to the menu
 * screens); a page not downloaded yet is offered in ImageTargetDialogNewFragment first.
 */
public class ImageTargetHelper {

    /**
     * Dialog name passed to the activity when the user asks to answer a page question.
     */
    private static final String QUESTION_DIALOG = "QuestionImageTargetDialogFragment";

    private final ImageTargetActivity activity;
    private final Book book;
    /**
     * Public, and null until startLoadingAnimation sets it; hideViewPagerElements needs it set.
     */
    public View vpCameraHelp;
    private ImageButton ibCameraHelp;
    private ImageButton ibOverlayClose;
    private RelativeLayout rlCampaignOverlay;
    private RecyclerView rvPageList;
    /**
     * Starts empty so the page list and the availability check work without parsed tags; onCreate
     * replaces it only with a non-null result.
     */
    private ArrayList<Tag> pages = new ArrayList<>();
    private MyCustomAlertDialog alert;
    /**
     * Set when a page starts running and checked by runCampaign, so scanner matches are ignored
     * while a page or its dialog is open.
     */
    private boolean isRunCampaign = false;
    /**
     * The page being run; the dialog, the download path and playPage all read it, so runPage must
     * set it first.
     */
    private String trackableName;
    private ImageTargetDialogNewFragment imageTargetDialogNewFragment;
    private SuggestionImageTargetDialogFragment suggestionDialogFragment;
    /**
     * Set once the service binds; cancelDownload does nothing before then.
     */
    private DownloadService downloadService;
    private boolean isServiceBound = false;

    public ImageTargetHelper(ImageTargetActivity activity) {
        this.activity = activity;
        // May be null when the intent carries no book; onCreate and runPage then return at once.
        this.book = activity.getIntent().getParcelableExtra(ImageTargetActivity.BOOK);
    }

    public void onCreate() {
        if (book == null) {
            return;
        }
        try {
            // A parse error is logged and leaves the page list empty.
            ArrayList<Tag> tags = com.garriza.manager.JSONParser.parseFreeTags(book.getId());
            if (tags != null) {
                pages = tags;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts loading the dialog's rewarded video ad when the helper is created.
        ImageTargetDialogNewFragment.loadRewardedVideoAd(activity);
    }

    /**
     * Back on the scanner (after a campaign, or a dialog): a new match may run a page again.
     */
    public void onResume() {
        isRunCampaign = false;
    }

    /**
     * A page download goes on while the scanner is paused; its dialog shows the result on return.
     */
    public void onPause() {
    }

    /**
     * Binds the help pages, the page list and the campaign overlay of the camera overlay.
     */
    public void startLoadingAnimation(RelativeLayout overlay) {
        // Must run before any page is played, because playPage uses rlCampaignOverlay and
        // ibOverlayClose.
        rlCampaignOverlay = overlay.findViewById(R.id.rl_campaign_overlay);
        ibOverlayClose = overlay.findViewById(R.id.ib_overlay_close);
        ibOverlayClose.setVisibility(View.GONE);
        // Closing the overlay clears CampaignManager's data and lets the next match run a page
        // again.
        ibOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampaignManager.clearData();
                ibOverlayClose.setVisibility(View.GONE);
                isRunCampaign = false;
                activity.enableTapButton();
            }
        });

        ViewPager viewPager = overlay.findViewById(R.id.vp_camera_help);
        viewPager.setAdapter(new HelpPagerAdapter(activity.getResources().getStringArray(R.array.scan_camera_help_pages)));
        vpCameraHelp = viewPager;
        vpCameraHelp.setVisibility(View.GONE);
        ibCameraHelp = overlay.findViewById(R.id.ib_camera_help);
        // Opening help stops scanning and its countdown, so no match runs a page behind the help
        // pages.
        ibCameraHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.stopScan();
                activity.stopScanningCountDownTimer();
                activity.setOpenHelpFlag(true);
                activity.disableTapButton();
                vpCameraHelp.setVisibility(View.VISIBLE);
            }
        });

        rvPageList = overlay.findViewById(R.id.rv_page_list);
        // The pages scroll horizontally in a single row.
        rvPageList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvPageList.setAdapter(new PageListAdapter());
    }

    /**
     * True when the book lists its pages, so the page list can be shown.
     */
    public boolean checkAvailabilityOfPageList() {
        return pages != null && pages.size() > 0;
    }

    public void hideViewPagerElements() {
        vpCameraHelp.setVisibility(View.GONE);
    }

    public void addAlertInstance(MyCustomAlertDialog alert) {
        this.alert = alert;
    }

    public void setRunCampaingFlag(boolean isRunCampaign) {
        this.isRunCampaign = isRunCampaign;
    }

    /**
     * Runs the page the scanner matched, unless a page is already being run.
     */
    public void runCampaign(String trackable) {
        // A match that arrives while a page runs, or while its dialog is open, is dropped.
        if (isRunCampaign) {
            return;
        }
        runPage(trackable);
    }

    /**
     * Runs a page the user chose (a suggestion, the page list or an answered question).
     */
    public void runCampaignForSuggestion(String trackable) {
        // Skips the isRunCampaign check, so a user's choice runs even while the flag is set.
        runPage(trackable);
    }

    private void runPage(String trackable) {
        if (book == null) {
            return;
        }
        // Set before the file check, so matches stay blocked while the download dialog is open
        // too.
        isRunCampaign = true;
        trackableName = trackable;
        // The tag file sits in the page's own folder and carries the page name: page "12" needs
        // "12.txt".
        File tagFile = new File(MyUtils.getTagDirFile(book.getId(), trackable, trackable + ".txt"));
        if (tagFile.exists()) {
            playPage();
        } else {
            showPageDialog(false);
        }
    }

    private void showPageDialog(boolean isUserRewarded) {
        // Dismissed first so that at most one page dialog carries the tag.
        dismissPageDialog();
        imageTargetDialogNewFragment = ImageTargetDialogNewFragment.newInstance(book.getId(), trackableName,
                book.getIsFreeBook() == 1, false, isUserRewarded, book.getPublisherId(), book.getIs_page_questions() == 1);
        // Not cancelable, so the dialog closes only through its actions; ACTION_CLOSE then clears
        // isRunCampaign.
        imageTargetDialogNewFragment.setCancelable(false);
        imageTargetDialogNewFragment.show(activity.getSupportFragmentManager(), ImageTargetDialogNewFragment.TAG);
    }

    /**
     * A page downloaded from a parent book is rewritten with the copied book's ids and name, as
     * the book details screen does for a copied book's first page.
     */
    private void rewriteForCopiedBook(File tagFile) {
        CopiedBookDataHolder copied = CopiedBookDataHolder.getInstance();
        JSONObject jsonObject = MyUtils.readFileFromPath(tagFile);
        if (jsonObject != null) {
            try {
                String decodedString = jsonObject.toString();
                // getString throws on a missing key, which skips the rewrite and leaves the file
                // unchanged.
                String bookId = jsonObject.getString("book_id");
                String pageId = jsonObject.getString("id");
                String bookName = jsonObject.getString("book_name");
                // The copied book's ids and name are set only when all three values are valid;
                // otherwise the parsed JSON is written back as it was.
                if (AndroidUtilities.isStringValid(bookId) && AndroidUtilities.isStringValid(pageId) && AndroidUtilities.isStringValid(bookName)) {
                    jsonObject.put("book_id", copied.getCopyBookId());
                    jsonObject.put("id", copied.getCopyPageId());
                    if (AndroidUtilities.isStringValid(copied.getCopyBookName())) {
                        jsonObject.put("book_name", copied.getCopyBookName());
                    }
                    decodedString = jsonObject.toString();
                }
                FileWriter writer = new FileWriter(tagFile);
                writer.write(decodedString);
                writer.close();
                // The plain JSON just written goes through encryptJsonFile before anything reads
                // it again.
                MyUtils.encryptJsonFile(tagFile.getPath());
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
        // Reset whether or not the rewrite happened.
        copied.resetData();
    }

    private void dismissPageDialog() {
        // Looked up by tag rather than through the field, so a dialog recreated by the fragment
        // manager is found as well.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ImageTargetDialogNewFragment.TAG);
        if (fragment instanceof ImageTargetDialogNewFragment) {
            ((ImageTargetDialogNewFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Reads the page's tag file and runs it: its menu screens, or CampaignManager.
     */
    private void playPage() {
        File tagFile = new File(MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt"));
        // Rewriting happens before the read, so the page plays with the copied book's ids.
        if (CopiedBookDataHolder.getInstance().getIsParentBook() == 1) {
            rewriteForCopiedBook(tagFile);
        }
        JSONObject json = MyUtils.readFileFromPath(tagFile);
        // An unreadable tag file shows a toast and frees the scanner for the next match.
        if (json == null) {
            Toast.makeText(activity, R.string.no_tag_message, Toast.LENGTH_LONG).show();
            isRunCampaign = false;
            return;
        }
        Tag tag = CampaignManager.initialize(activity, rlCampaignOverlay, json);
        if (tag == null) {
            isRunCampaign = false;
            return;
        }
        // Passes 1 when the book's ar_nonar value is 2, and 0 otherwise.
        CampaignManager.saveMyTag(tag, book.getAr_nonar() == 2 ? 1 : 0);

        tag.setBookPublisherId((int) book.getPublisherId());
        tag.setBookPublisherName(book.getPublisher_Name());
        // Only numeric page names are logged, because Integer.parseInt would throw on anything
        // else; page "12" logs 12 against the book id.
        if (MyUtils.isNumeric(trackableName)) {
            new DBAnalyticsEventManager(activity).saveAnalyticsEvents(1004, 30, "", (int) book.getId(), Integer.parseInt(trackableName));
        }
        Bundle params = new Bundle();
        params.putString("publisher_id", "" + tag.getBookPublisherId());
        params.putString("publisher_name", tag.getBookPublisherName());
        // Logged for every played page, numeric or not.
        FirebaseAnalytics.getInstance(activity).logEvent("page_play", params);

        if (!tag.getMenuModels().isEmpty()) {
            // Menu type 0 with exercises in the first menu, or menu type 1, opens the exercise
            // list; type 0 with no exercises, or any other type, opens the single menu screen. In
            // both cases isRunCampaign stays set until onResume clears it on return.
            if ((tag.getMenu_type() == 0 && tag.getMenuModels().get(0).getExerciseArrayList().size() != 0)
                    || tag.getMenu_type() == 1) {
                ArrayList<Exercise> exercises = tag.getMenuModels().get(0).getExerciseArrayList();
                // DataHolder here is the imported com.garriza.manager class, not this package's,
                // because a single-type import shadows a same-package type.
                DataHolder.getInstance().setTag(tag);
                DataHolder.getInstance().setExerciseList(exercises);
                DataHolder.getInstance().setMenuTitles(tag.getBookName());
                activity.startActivity(new Intent(activity, MenuListExerciseActivity.class));
            } else {
                DataHolder.getInstance().setTag(tag);
                activity.startActivity(new Intent(activity, MenuListOneActivity.class));
            }
        } else if (CampaignManager.isValidScan()) {
            CampaignManager.handleScan(tag);
            if (rlCampaignOverlay.getChildCount() > 0) {
                activity.disableTapButton();
                ibOverlayClose.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing was shown, so matches may run pages again.
            isRunCampaign = false;
        }
    }

    /**
     * Actions of the page dialog (ImageTargetDialogNewFragment).
     */
    public void onFragmentInteraction(String name, int index) {
        // Events from other dialogs are ignored here.
        if (!ImageTargetDialogNewFragment.TAG.equals(name)) {
            return;
        }
        switch (index) {
            case ImageTargetDialogNewFragment.ACTION_DOWNLOAD:
                startDownload();
                break;
            case ImageTargetDialogNewFragment.ACTION_PLAY:
                // The dialog is dismissed before playing so it doesn't cover the overlay.
                dismissPageDialog();
                playPage();
                break;
            case ImageTargetDialogNewFragment.ACTION_CANCEL:
                // Cancel leaves the dialog and isRunCampaign as they are, so the download can be
                // retried; close also frees the scanner.
                cancelDownload();
                break;
            case ImageTargetDialogNewFragment.ACTION_CLOSE:
                cancelDownload();
                isRunCampaign = false;
                activity.enableTapButton();
                break;
            case ImageTargetDialogNewFragment.ACTION_USER_REWARDED:
                // The dialog is rebuilt with the reward flag rather than updated in place.
                showPageDialog(true);
                break;
            case ImageTargetDialogNewFragment.ACTION_USER_NOT_REWARDED:
                showPageDialog(false);
                break;
            case ImageTargetDialogNewFragment.ACTION_TAP_HERE:
                dismissPageDialog();
                // Hands the current page to the activity as a question request.
                activity.onSuggestionFragmentInteraction(trackableName, QUESTION_DIALOG, 0);
                break;
        }
    }

    /**
     * Buttons of the suggestion and no-match dialogs: 7 dismisses the suggestions, 3 closes them,
     * 6 ("answer a question") asks the question of the best suggested page, or shows the
     * suggestions when asked from another dialog.
     */
    public void onButtonPressedSuggestionFragmentInteraction(String dialogName, int typeOfCall) {
        switch (typeOfCall) {
            case SuggestionImageTargetDialogFragment.ACTION_DISMISS:
                dismissSuggestions();
                break;
            case SuggestionImageTargetDialogFragment.ACTION_CLOSE:
                dismissSuggestions();
                isRunCampaign = false;
                activity.enableTapButton();
                break;
            case SuggestionImageTargetDialogFragment.ACTION_TAP_HERE:
                // From the suggestion dialog itself, the first suggestion in the list is used; an
                // empty or missing list does nothing.
                if (SuggestionImageTargetDialogFragment.TAG.equals(dialogName)) {
                    dismissSuggestions();
                    ArrayList<SuggestionPageDownload> suggestions = DataHolder.getInstance().getSuggestionPageDownloads();
                    if (suggestions != null && !suggestions.isEmpty()) {
                        activity.onSuggestionFragmentInteraction(suggestions.get(0).getParentTrackableName(), QUESTION_DIALOG, 0);
                    }
                } else {
                    // Any other dialog name opens the suggestions instead.
                    showSuggestions();
                }
                break;
        }
    }

    /**
     * The book's pages as suggestions, in the page list's order.
     */
    private void showSuggestions() {
        // Built fresh on each call from the page list, in its order; an empty list still opens the
        // dialog.
        ArrayList<SuggestionPageDownload> suggestions = new ArrayList<>();
        for (Tag page : pages) {
            SuggestionPageDownload suggestion = new SuggestionPageDownload();
            suggestion.setParentTrackableName(page.getTrackableName());
            suggestion.setPageName(page.getName());
            suggestion.setThumbImageUrl(page.getThumbImageUrl());
            suggestions.add(suggestion);
        }
        // Stored in the shared holder so the dialog and a later tap-here both read the same list.
        DataHolder.getInstance().setSuggestionPageDownloads(suggestions);
        dismissSuggestions();
        suggestionDialogFragment = SuggestionImageTargetDialogFragment.newInstance(book.getIs_page_questions());
        suggestionDialogFragment.show(activity.getSupportFragmentManager(), SuggestionImageTargetDialogFragment.TAG);
    }

    private void dismissSuggestions() {
        if (suggestionDialogFragment != null && suggestionDialogFragment.isAdded()) {
            suggestionDialogFragment.dismissAllowingStateLoss();
        }
        // Cleared even when the dialog wasn't showing, so a stale instance is never dismissed
        // later.
        suggestionDialogFragment = null;
    }

    private void startDownload() {
        // No dialog or an empty URL means there is nothing to fetch.
        if (imageTargetDialogNewFragment == null || imageTargetDialogNewFragment.getZipUrl().equals("")) {
            return;
        }
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("url", imageTargetDialogNewFragment.getZipUrl());
        // The zip goes into the page's tag folder, as "12.zip" for page "12".
        intent.putExtra("path", MyUtils.getTagDirPath(book.getId(), trackableName));
        intent.putExtra("fileName", trackableName + ".zip");
        // Started and then bound: the started service keeps downloading after an unbind, and the
        // binding delivers progress to the listener below.
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Shown as downloading at once, before the service reports any progress.
        imageTargetDialogNewFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        imageTargetDialogNewFragment.refreshDownloadStatus();
    }

    private void cancelDownload() {
        // Before the service binds there is nothing to cancel; a false from setCancelled also
        // leaves the dialog unchanged.
        if (downloadService == null || !downloadService.setCancelled(true)) {
            return;
        }
        if (imageTargetDialogNewFragment != null && imageTargetDialogNewFragment.isAdded()) {
            imageTargetDialogNewFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
            imageTargetDialogNewFragment.refreshDownloadStatus();
        }
    }

    private void stopService() {
        // Unbinds only when bound, since unbindService throws IllegalArgumentException for a
        // connection that isn't bound.
        if (isServiceBound) {
            activity.unbindService(serviceConnection);
            isServiceBound = false;
        }
        // Stopped explicitly, because a started service stays alive after unbinding.
        activity.stopService(new Intent(activity, DownloadService.class));
    }

    private void showStatus(DownloadHelper.DownloadStatus status, int progress) {
        // The dialog may have been dismissed or replaced during the download, so updates go only
        // to one that is added.
        if (imageTargetDialogNewFragment != null && imageTargetDialogNewFragment.isAdded()) {
            imageTargetDialogNewFragment.setProgress(progress);
            imageTargetDialogNewFragment.setDownloadStatus(status);
            imageTargetDialogNewFragment.refreshDownloadStatus();
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder binder = (DownloadService.MyBinder) service;
            downloadService = binder.getService();
            isServiceBound = true;
            // Each binding installs a fresh listener; its callbacks use the current
            // imageTargetDialogNewFragment, which showPageDialog may have replaced.
            binder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int value) {
                    if (imageTargetDialogNewFragment != null && imageTargetDialogNewFragment.isAdded()) {
                        imageTargetDialogNewFragment.setProgress(value);
                    }
                }

                @Override
                public void onCancelled() {
                    stopService();
                    showStatus(DownloadHelper.DownloadStatus.CANCELLED, 0);
                }

                @Override
                public void onFailure() {
                    stopService();
                    showStatus(DownloadHelper.DownloadStatus.CANCELLED, 0);
                }

                @Override
                public void onFinishedDownloading() {
                    stopService();
                    Bundle params = new Bundle();
                    params.putString("publisher_id", "" + book.getPublisherId());
                    params.putString("publisher_name", book.getPublisher_Name());
                    FirebaseAnalytics.getInstance(activity).logEvent("page_download", params);
                    // Progress is forced to 100 along with the DOWNLOADED status.
                    showStatus(DownloadHelper.DownloadStatus.DOWNLOADED, 100);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the bound flag is cleared; downloadService keeps its last reference.
            isServiceBound = false;
        }
    };

    /**
     * The help pages: one text each.
     */
    private static class HelpPagerAdapter extends PagerAdapter {

        private final String[] texts;

        HelpPagerAdapter(String[] texts) {
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return texts.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The item layout's root must be a TextView, or this cast throws.
            TextView textView = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_scan_camera_help, container, false);
            textView.setText(texts[position]);
            container.addView(textView);
            return textView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key object, because instantiateItem returns the view itself.
            return view == object;
        }
    }

    /**
     * The book's pages; a tap runs the page.
     */
    private class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvPageName;

            ViewHolder(View itemView) {
                super(itemView);
                tvPageName = itemView.findViewById(R.id.tv_scan_page_name);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the pages field each time, so it reflects the list that onCreate set.
            final Tag page = pages.get(position);
            holder.tvPageName.setText(page.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stops the scan and its countdown first, then runs the page without the
                    // isRunCampaign check.
                    activity.stopScan();
                    activity.stopScanningCountDownTimer();
                    runCampaignForSuggestion(page.getTrackableName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
