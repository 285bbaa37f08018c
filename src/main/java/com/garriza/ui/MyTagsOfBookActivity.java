/*
 * Hosts a fragment listing a book's tags and drives the dialog through which one page is
 * downloaded, played or gated by a reward. The dialog reports user actions to
 * onFragmentInteraction, which starts or cancels DownloadService with the dialog's zip URL,
 * reopens the dialog, or opens a menu screen for the page's campaign tag. The bound service
 * reports progress and outcome through the listener set in serviceConnection. On success the
 * page's JSON file is read, rewritten for parent copied books, turned into a Tag by
 * CampaignManager and saved. The steps share fields: book from the launching intent, myTag from
 * setUpTagData, the dialog reference, and campaignTag, which ACTION_PLAY expects a finished
 * download to have filled.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyTagsOfBookFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTagsOfBookActivity extends BaseActivity implements OnFragmentInteractionListener {

    private static final String TAG = MyTagsOfBookActivity.class.getName();
    /**
     * Intent extra key; launchMyTagsOfBookActivity writes the book under it and onCreate reads it
     * back as a Parcelable, so both sides must use this constant.
     */
    private static final String BOOK = "book";
    private Book book;
    private Context context;
    /**
     * Set in onServiceConnected and null until binding completes; cancelDownload returns early
     * while it is null.
     */
    private DownloadService downloadService;
    /**
     * True from onServiceConnected until unbind or disconnect; it guards unbindService so that
     * call is made only while bound, since unbinding an unbound connection throws
     * IllegalArgumentException.
     */
    private boolean isServiceBound;
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    /**
     * Page whose download or reward dialog is active; its book id, trackable name and publisher id
     * build the download path and the dialog arguments, so it must be set through setUpTagData
     * before those actions.
     */
    private MyTag myTag;

    /**
     * Dialog registered under the tag "ImageTargetDialogFragment"; reassigned by
     * getImageTargetDialogFragment and by showImageTargetDialogWhenUserAlreadyRewarded.
     */
    ImageTargetDialogFragment imageTargetDialogFragment;
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    /**
     * Together with jsonObject, holds the page's JSON file and its parsed content between the
     * steps of onFinishedDownloading.
     */
    File currentFile;
    MyTagsOfBookFragment myTagsOfBookFragment;
    /**
     * Built from the downloaded page's JSON in onFinishedDownloading; ACTION_PLAY reads its
     * trackable name, menu type and menu models.
     */
    private Tag campaignTag;
    JSONObject jsonObject;

    public ActionBar mActionBar;

    public static void launchMyTagsOfBookActivity(Context context, Book book) {
        Intent intent = new Intent(context, MyTagsOfBookActivity.class);
        intent.putExtra(BOOK, book);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        // The book comes only from the extras, and the lines below dereference it, so launching
        // without the extra fails here.
        book = getIntent().getParcelableExtra(BOOK);

        context = this;
        // Only ar_nonar 2, or ar_nonar 3 with is_page_download 1, are stored; for example ar_nonar
        // 3 with is_page_download 0 is not.
        if (book.getAr_nonar() == 2) {
            MyUtils.storeBook(context, book, 0);
        } else if (book.getAr_nonar() == 3 && book.getIs_page_download() == 1) {
            MyUtils.storeBook(context, book, 0);
        }

        dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
        ImageTargetDialogFragment.loadRewardedVideoAd(this);

        // On first creation the fragment is added under MyTagsOfBookFragment.TAG; after recreation
        // the fragment manager has already restored it, so it is looked up by the same tag instead
        // of being added twice.
        if (savedInstanceState == null) {
            myTagsOfBookFragment = MyTagsOfBookFragment.newInstance(book);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, myTagsOfBookFragment, MyTagsOfBookFragment.TAG)
                    .commit();
        } else {
            // we already have a fragment, so just get it
            myTagsOfBookFragment = (MyTagsOfBookFragment) getSupportFragmentManager().findFragmentByTag(MyTagsOfBookFragment.TAG);
        }

        setUpActionBar(book.getName());
    }

    private void setUpActionBar(String bookName) {

        // Requires a theme that provides a support action bar; otherwise this is null and the next
        // line throws.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_for_atlas, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvHead);
        // The book name is parsed as HTML, so markup and entities in it are rendered rather than
        // shown literally.
        mTitleTextView.setText(Html.fromHtml(bookName));
        mTitleTextView.setTextColor(getResources().getColor(R.color.action_bar_text_color));
        mTitleTextView.setSelected(true);

        ImageButton ibHome = mCustomView.findViewById(R.id.ibHome_atlas);
        // The home button in the custom view behaves like the back key.
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(String fragmentTag, int index) {
        // When no reference is held yet, the dialog is looked up by its tag so the cases below can
        // use it; the field stays null if no such dialog is attached.
        if (imageTargetDialogFragment == null) {
            getImageTargetDialogFragment();
        }
        // Only events from "ImageTargetDialogFragment" are handled; other tags and unknown indices
        // are ignored.
        switch (fragmentTag) {
            case "ImageTargetDialogFragment":
                switch (index) {
                    // download the free page
                    case ImageTargetDialogFragment.ACTION_DOWNLOAD:
                        startDownloadFreePage();
                        break;

                    // Cancel and close take the same path; either stops a running download.
                    case ImageTargetDialogFragment.ACTION_CANCEL:
                        cancelDownload();
                        break;

                    case ImageTargetDialogFragment.ACTION_CLOSE:
                        cancelDownload();
                        break;

                    // The reward outcome reopens the dialog; not rewarded passes showVideoDomain
                    // false, while ACTION_USER_REWARDED passes true.
                    case ImageTargetDialogFragment.ACTION_USER_NOT_REWARDED:
                        showImageTargetDialogWhenUserAlreadyRewarded(false);
                        break;

                    // play the downloaded page
                    case ImageTargetDialogFragment.ACTION_PLAY:
                        imageTargetDialogFragment.dismiss();

                        // campaignTag must have been set by a finished download, and its trackable
                        // name must parse as an int, or Integer.parseInt throws
                        // NumberFormatException.
                        dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) book.getId(), Integer.parseInt(campaignTag.getTrackableName()));

                        // The book's publisher fields are copied onto the tag first, so the
                        // analytics bundle below reads them from the tag.
                        campaignTag.setBookPublisherId((int) book.getPublisherId());
                        campaignTag.setBookPublisherName(book.getPublisher_Name());

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                        Bundle params = new Bundle();
                        params.putString("publisher_id", "" + campaignTag.getBookPublisherId());
                        params.putString("publisher_name", campaignTag.getBookPublisherName());
                        mFirebaseAnalytics.logEvent("page_play", params);

                        // Menu type 0 chooses by the first model's exercises: a non-empty list
                        // opens the exercise screen, an empty one the list screen. Type 1 opens
                        // the exercise screen, and every other type the list screen. Example: type
                        // 0 with three exercises in the first model opens
                        // MenuListExerciseActivity. With no models, the scan goes to
                        // CampaignManager, but only when isValidScan holds.
                        if (!campaignTag.getMenuModels().isEmpty()) {
                            if (campaignTag.getMenu_type() == 0) {
                                if (campaignTag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                                    runMenuExerciseActivity(campaignTag);
                                } else {
                                    runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
                                }
                            } else if (campaignTag.getMenu_type() == 1) {
                                runMenuExerciseActivity(campaignTag);
                            } else if (campaignTag.getMenu_type() == 2 || campaignTag.getMenu_type() == 3) {
                                runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
                            } else {
                                runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
                            }
                        } else {
                            if (CampaignManager.isValidScan()) {
                                CampaignManager.handleScan(campaignTag);
                            }
                        }
                        break;

                    case ImageTargetDialogFragment.ACTION_USER_REWARDED:
                        showImageTargetDialogWhenUserAlreadyRewarded(true);
                        break;

                }
                break;
        }
    }

    /**
     * Passes the tag, the first model's exercises and the book name through the DataHolder
     * singleton rather than the Intent, so they must be set before startActivity.
     */
    private void runMenuExerciseActivity(Tag campaignTag) {
        ArrayList<Exercise> exerciseArrayList = campaignTag.getMenuModels().get(0).getExerciseArrayList();
        DataHolder.getInstance().setTag(campaignTag);
        DataHolder.getInstance().setExerciseList(exerciseArrayList);
        DataHolder.getInstance().setMenuTitles(campaignTag.getBookName());
        Intent intent = new Intent(this, MenuListExerciseActivity.class);
        startActivity(intent);
    }

    /**
     * Only the tag is placed in DataHolder; menuModels is just null-checked, and a null list skips
     * the launch.
     */
    private void runMenuListActivity(List<MenuModel> menuModels, Tag campaignTag) {
        if (menuModels != null) {
            DataHolder.getInstance().setTag(campaignTag);
            Intent intent = new Intent(this, MenuListOneActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Any attached dialog is dismissed before a fresh one is shown with the same tag, so only one
     * remains. Adding the transaction to the back stack lets back pop the dialog. Making it
     * non-cancelable means touches outside it or the back key do not dismiss it.
     */
    private void showImageTargetDialogWhenUserAlreadyRewarded(boolean showVideoDomain) {
        FragmentTransaction ftG = getSupportFragmentManager().beginTransaction();
        Fragment mDialogG = getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        if (mDialogG != null) {
            imageTargetDialogFragment = (ImageTargetDialogFragment) mDialogG;
            imageTargetDialogFragment.dismiss();
        }
        ftG.addToBackStack(null);

        imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(myTag.getBookId(),
                myTag.getTrackableName(),
                true,
                false,
                showVideoDomain,
                myTag.getBookPublisherId());
        imageTargetDialogFragment.show(ftG, "ImageTargetDialogFragment");
        imageTargetDialogFragment.setCancelable(false);
    }

    private void startDownloadFreePage() {
        // The target directory comes from the book id and trackable name; the zip is saved there
        // as "<trackable name>.zip".
        String path = MyUtils.getTagDirPath(book.getId(), myTag.getTrackableName());

        // Needs a path, an attached dialog and a non-empty zip URL; otherwise it only logs, and no
        // service is started.
        if (path != null && imageTargetDialogFragment != null && !imageTargetDialogFragment.getZipUrl().equals("")) {
            String zipUrl = imageTargetDialogFragment.getZipUrl();

            Intent downloadServiceIntent = new Intent(this, DownloadService.class);
            downloadServiceIntent.putExtra("url", zipUrl);
            downloadServiceIntent.putExtra("path", path);
            downloadServiceIntent.putExtra("fileName", myTag.getTrackableName() + ".zip");

            // Starting keeps the service running independently of this activity, while binding
            // delivers progress to serviceConnection; doStopService undoes both.
            startService(downloadServiceIntent);

            bindService(downloadServiceIntent, serviceConnection, BIND_AUTO_CREATE);
            // The dialog shows DOWNLOADING at once, before the service connects.
            imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            imageTargetDialogFragment.refreshDownloadStatus();
        } else {
            FileLog.e(TAG, "Error creating directories");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For ar_nonar 2 books the directory from getBookDirFile(id, id) is removed on every
        // resume. Only its direct children are deleted before the directory itself, and
        // File.delete does not remove a directory that still has entries.
        if (book.getAr_nonar() == 2) {
            File file = new File(MyUtils.getBookDirFile(book.getId(), String.valueOf(book.getId())));
            if (file.exists() && file.isDirectory()) {

                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                }
                file.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onDestroy();
    }

    private void cancelDownload() {
        // Returns without touching the dialog when no service is bound or setCancelled returns
        // false. Otherwise the dialog shows CANCELLED at once, and the service's onCancelled
        // callback may update it again.
        if (downloadService == null || !downloadService.setCancelled(true)) {
            return;
        }

        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        imageTargetDialogFragment.refreshDownloadStatus();

    }

    public void setUpTagData(MyTag myTag) {
        this.myTag = myTag;
    }

    /**
     * Both steps are needed: a service that was started and bound keeps running until it is
     * stopped and no connection is bound.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(MyTagsOfBookActivity.this, DownloadService.class));
    }

    /**
     * The same instance is passed to bindService and unbindService, since unbinding needs the
     * connection object used to bind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; downloadService keeps its last reference.
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;

            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int value) {
                    // Progress updates reach the dialog only while it is attached.
                    if (imageTargetDialogFragment != null && imageTargetDialogFragment.isAdded()) {
                        imageTargetDialogFragment.setProgress(value);
                    }
                }

                @Override
                public void onCancelled() {
                    // Cancel and failure both stop the service, reset progress to 0 and show
                    // CANCELLED.
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

                @Override
                public void onFailure() {
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

                @Override
                public void onFinishedDownloading() {
                    doStopService();
                    // The download event is logged before the attachment check, so it is recorded
                    // even when the dialog is gone. In that case the return below also skips all
                    // file processing, and no tag is built.
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyTagsOfBookActivity.this);
                    Bundle params = new Bundle();
                    params.putString("publisher_id", "" + book.getPublisherId());
                    params.putString("publisher_name", book.getPublisher_Name());
                    mFirebaseAnalytics.logEvent("page_download", params);

                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(100);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    imageTargetDialogFragment.refreshDownloadStatus();

                    // For a copied book, swap in the referenced child page's thumbnail
                    boolean isCopiedBook = false;

                    // The thumbnail swap needs a non-zero parent copied book id, a non-zero ref
                    // child id, and a ref child id different from the page's trackable name.
                    // Example: trackable "57", ref child 12: content/57_small.png becomes
                    // 57_small_old.png and content/12_small.png takes its place. With ref child 57
                    // nothing is moved.
                    if (book.getParentCopiedBookId() != 0 && CopiedBookDataHolder.getInstance().getRef_child_id() != 0
                            && !String.valueOf(CopiedBookDataHolder.getInstance().getRef_child_id()).equals(myTag.getTrackableName())) {

                        String fromRef_childNamePath = MyUtils.getTagDirFile(book.getId(), myTag.getTrackableName(), "content/" + CopiedBookDataHolder.getInstance().getRef_child_id() + "_small.png");

                        if (fromRef_childNamePath != null) {
                            String toTagsPath = MyUtils.getTagDirFile(book.getId(), myTag.getTrackableName(), "content/" + myTag.getTrackableName() + "_small.png");
                            String toTEMPPath = MyUtils.getTagDirFile(book.getId(), myTag.getTrackableName(), "content/" + myTag.getTrackableName() + "_small_old.png");

                            File toOLDFrom = new File(toTagsPath);
                            toOLDFrom.renameTo(new File(toTEMPPath));

                            File copyRef_childName = new File(fromRef_childNamePath);
                            File tagsFrom = new File(toTagsPath);

                            if (copyRef_childName.exists()) {
                                copyRef_childName.renameTo(tagsFrom);
                            }

                            // Set whenever the source path resolved, even if the source file did
                            // not exist; the rename results are not checked.
                            isCopiedBook = true;
                        }
                    }

                    // The page JSON is "<trackable name>.txt" in the tag directory; a null path
                    // ends processing without building a tag.
                    String jsonFile = MyUtils.getTagDirFile(book.getId(), myTag.getTrackableName(), myTag.getTrackableName() + ".txt");

                    if (jsonFile == null) {
                        return;
                    }

                    currentFile = new File(jsonFile);

                    jsonObject = MyUtils.readFileFromPath(currentFile);

                    //copy book...
                    if (CopiedBookDataHolder.getInstance().getIsParentBook() == 1) {

                        Log.d("errorMyPageeee", "isParentBook  == " + CopiedBookDataHolder.getInstance().getIsParentBook());

                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader bufferedReader = null;
                        try {
                            bufferedReader = new BufferedReader(new FileReader(currentFile));
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                // Lines are joined without separators, so line breaks in the file
                                // are dropped before decoding.
                                stringBuilder.append(line);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The file text is base64. It is decoded, rewritten from jsonObject when
                        // its ids and name are valid, then written back and encrypted again.
                        String content = AndroidUtilities.base64toString(String.valueOf(stringBuilder));

                        try {
                            String book_id = jsonObject.getString("book_id");
                            String page_id = jsonObject.getString("id");
                            String book_name = jsonObject.getString("book_name");

                            if (AndroidUtilities.isStringValid(book_id) && AndroidUtilities.isStringValid(page_id) && AndroidUtilities.isStringValid(book_name)) {
                                // Only the page's own fields are set, so the same values elsewhere
                                // in the text are left alone.
                                if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyBookId())))
                                    jsonObject.put("book_id", CopiedBookDataHolder.getInstance().getCopyBookId());
                                if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyPageId())))
                                    jsonObject.put("id", CopiedBookDataHolder.getInstance().getCopyPageId());
                                if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyBookName()))
                                    jsonObject.put("book_name", CopiedBookDataHolder.getInstance().getCopyBookName());
                                // If any of the three fields is missing, getString throws, and
                                // content stays the decoded original text, which is written back
                                // unchanged.
                                content = jsonObject.toString();
                            }

                        } catch (JSONException je) {
                            je.getStackTrace();
                        }

                        BufferedWriter bufferedWriter = null;
                        try {
                            // FileWriter overwrites the file. The writer is closed and nulled
                            // inside the try so finally does not close it twice, and a write
                            // failure ends processing before encryption.
                            FileWriter fileWriter = new FileWriter(jsonFile);
                            bufferedWriter = new BufferedWriter(fileWriter);
                            bufferedWriter.write(content);
                            bufferedWriter.close();
                            bufferedWriter = null;
                        } catch (IOException e) {
                            FileLog.e(TAG, "Error writing json file");
                            return;
                        } finally {
                            if (bufferedWriter != null) {
                                try {
                                    bufferedWriter.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        MyUtils.encryptJsonFile(jsonFile);

                        currentFile = new File(jsonFile);

                        // The file is read again after encryption so jsonObject matches what is on
                        // disk. resetData then clears the copy fields so a later download does not
                        // reuse them.
                        jsonObject = MyUtils.readFileFromPath(currentFile);
                        Log.d("errorMyPageeee", "isParentBook jsonObject " + jsonObject);
                        CopiedBookDataHolder.getInstance().resetData();
                    }

                    // Checked after the parent-book rewrite, so both paths end up here with the
                    // final file and content.
                    if (!currentFile.exists() || jsonObject == null) {
                        FileLog.e(TAG, "json File Not exist or file data is invalid");
                        return;
                    }

                    if (isCopiedBook) {
                        try {
                            // Example: ref child 12 copies the value of "name_12" into "name"; a
                            // missing key throws, and "name" is left as it was.
                            String participateName = jsonObject.getString("name_" + CopiedBookDataHolder.getInstance().getRef_child_id());
                            jsonObject.put("name", participateName);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A null result leaves campaignTag null and skips saving. Otherwise the save
                    // flag is 1 for ar_nonar 2 books and 0 for all others.
                    campaignTag = CampaignManager.initialize(MyTagsOfBookActivity.this, null, jsonObject);
                    if (campaignTag != null) {
                        if (book != null && book.getAr_nonar() == 2) {
                            CampaignManager.saveMyTag(campaignTag, 1);
                        } else {
                            CampaignManager.saveMyTag(campaignTag, 0);
                        }
                    }
                }

            });

            // On each connection the dialog is synced with the service: a running download shows
            // DOWNLOADING, and an idle service is unbound and stopped at once.
            if (downloadService != null && downloadService.isDownloading()) {
                imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null && !downloadService.isDownloading()) {
                doStopService();
            }
            if (imageTargetDialogFragment.isAdded())
                imageTargetDialogFragment.refreshDownloadStatus();
        }
    };

    /**
     * The field is overwritten with whatever is registered under the tag, including null when no
     * dialog is attached.
     */
    public ImageTargetDialogFragment getImageTargetDialogFragment() {
        imageTargetDialogFragment = (ImageTargetDialogFragment) getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        return imageTargetDialogFragment;
    }
}
