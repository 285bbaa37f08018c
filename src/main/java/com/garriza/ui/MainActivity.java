/*
 * Hosts the app's main screen, which is a navigation drawer over a tabbed pager fragment; drawer
 * picks, fragment callbacks and the back button all switch tabs through setSelectedTab. On
 * creation it sets ad request rules and Google sign-in, and starts server calls that fill shared
 * holders with ad restriction lists and book names. It also registers itself as the database
 * access listener for the campaign and result classes, and renames numbered .mp4 files in a
 * background task while a progress dialog is shown. Background music follows the "cb_sound"
 * preference through resume, pause, stop and destroy. Test history arrives through listener
 * callbacks, is stored through DBService, and is later read back, posted to the server and marked
 * as synced.
 */
package com.garriza.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.commonResources.DataHolder;
import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.TestHistoryData;
import com.garriza.android.AndroidUtilities;
import com.garriza.app.MyApplication;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.HomeFragmentNew;
import com.garriza.ui.fragment.NavigationDrawerFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.OnHomeFragmentInteractionListener;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.fragment.SearchCatalogFragment;
import com.garriza.ui.view.MovableFloatingActionButton;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * Implements the drawer, fragment, alert dialog and database listener interfaces. Each callback is
 * routed into this activity's pager fragment, its preferences or the local database.
 */
public class MainActivity extends BaseActivity
        implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        OnFragmentInteractionListener,
        OnHomeFragmentInteractionListener,
        MyCustomAlertDialogCommunicator,
        ParserForTestHistoryData.DatabaseAccessListener{

    public static final String TAG = MainActivity.class.getName();
    /**
     * Intent extra key read by onPostCreate and onNewIntent to choose the drawer item that opens
     * on launch or re-entry.
     */
    public static final String POSITION = "position";
    /**
     * Value saved as the login status on logout, so a false login status marks the user as logged
     * out.
     */
    public static final boolean LOGOUT_STATUS = false;
    private PagerSlidingTabStripFragment pagerSlidingTabStripFragment;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Default drawer item when an intent carries extras but no POSITION key; 2 equals Menu.SEARCH.
     * It is overwritten with each requested position, so a later intent without the key reuses the
     * last one.
     */
    private int              position = 2;
    private SharedPreferences defaultPreferences;
    private MediaPlayer playMediaPlayerBackground;
    /**
     * Cached from the "cb_sound" preference in onResume; onPause and onStop pause the player only
     * while this is true.
     */
    private Boolean          backgroundMusicFlag = false;
    private ArrayList<Catalog> catalogs ;
    private MySharedPreference mySharedPreference ;
    /**
     * Custom dialog built with this activity, which implements MyCustomAlertDialogCommunicator, so
     * the responseOn*Btn methods below receive its button presses.
     */
    public  MyCustomAlertDialog alert ;
    /**
     * Drawer positions handled by onNavigationDrawerItemSelected. The four tab entries (1 to 4)
     * are one higher than the matching PagerMenu indexes, because position 0 is the header.
     */
    public interface Menu{
        int HEADER               =    0;
        int SCAN                 =    1;
        int SEARCH               =    2;
        int MYBOOKS              =    3;
        int MYPAGES              =    4;
        int LEADERBOARD          =    5;
        int NOTIFICATIONS        =    6;
        int SETTINGS             =    7;
        int LANGUAGE             =    8;
        int FAQ                  =    9;
        int HELP                 =   10;
        int ABOUT                =   11;
        int SHARE_THIS_APP       =   12;
        int PRIVACY_POLICY       =   13;
        int LOGOUT_OR_LOGIN      =   14;
    }

    /**
     * Tab indexes inside the pager fragment, passed to setSelectedTab and compared against
     * getSelectedTab.
     */
    public interface PagerMenu{
        int SCAN     =    0;
        int SEARCH   =    1;
        int MYBOOKS  =    2;
        int MYPAGES  =    3;
    }

    static {
        // Runs once when the class loads, before any instance exists; the result is only logged,
        // and the activity starts the same way whether or not OpenCV loaded.
        if (OpenCVLoader.initDebug()) {
            Log.d(TAG, "OpenCV is configured or connected successfully.");
        } else {
            Log.d(TAG, "OpenCV is not working or loaded");
        }
    }

    /**
     * Built in onCreate and used only by signOutFromGoogle during logout.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * The shop web view, floating button, drawer layout and progress bar are swapped between a
     * main view and a shopping view by toggling their visibility.
     */
    private WebView webViewShop;
    private MovableFloatingActionButton fab;
    private DrawerLayout drawerLayout;
    private ProgressBar progressBarMain;
    /**
     * Kept in a field so that onDestroy can dismiss its progress dialog if the task is still
     * running.
     */
    private EncryptionAsyncTask encryptionAsyncTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
 // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so nothing waits for the ads SDK to finish
            // initialising.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Setting Content Rating for Ads
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating( RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE )
                .build();
        // Applied globally, so every later ad request is limited to general-audience content and
        // tagged for child-directed treatment.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Asks for the email on top of the default sign-in; this screen uses the client only to
        // sign out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        fab=(MovableFloatingActionButton)findViewById(R.id.fab);
        webViewShop = (WebView) findViewById(R.id.web_view_shop);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        progressBarMain = (ProgressBar) findViewById(R.id.progress_bar_main);
        // Starts in the main view: the drawer is visible, while the shop web view, its progress
        // bar and the floating button stay hidden.
        progressBarMain.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        drawerLayout.setVisibility(View.VISIBLE);

        // Must be created before checkIsValidForAddMob, which reads the login email from it, and
        // before any drawer callback reads the login status.
        mySharedPreference = new MySharedPreference(getApplicationContext());
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // These three calls start asynchronous server work and register this activity as a
        // listener; none of them blocks onCreate.
        checkIsValidForAddMob();
        passContextToCampForTestHistory();
        getBookNames();
        alert = new MyCustomAlertDialog(this);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Hands the drawer layout to the drawer fragment; onFragmentInteraction and onBackPressed
        // depend on this setup to open and close the drawer.
        mNavigationDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // On a first launch the pager fragment is added under a fixed tag. After recreation the
        // fragment manager has already restored it, so it is looked up by the same tag instead of
        // adding a duplicate.
        if (savedInstanceState == null) {
            pagerSlidingTabStripFragment = PagerSlidingTabStripFragment.newInstance(MyUtils.viewpagerPositionForHome);
            getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, pagerSlidingTabStripFragment, "PagerSlidingTabStripFragment").commit();
        } else {
            pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) getSupportFragmentManager()
                    .findFragmentByTag("PagerSlidingTabStripFragment");
        }
        // Runs on every onCreate, including recreation after a configuration change, and each run
        // shows its own progress dialog.
        encryptionAsyncTask = new EncryptionAsyncTask();
        encryptionAsyncTask.execute();

    }
	//Renames numbered .mp4 files to their md5 name with a .pdf extension
    public void encryptVideoFile(File filePath) {
        // Walks the tree depth-first; a path that does not exist returns at once without doing
        // anything.
        if (filePath.exists()) {
            File [] filesName = filePath.listFiles();
            for (int i=0; i<filesName.length; i++){
                File fileName = filesName[i];
                if (fileName.isDirectory()){
                    encryptVideoFile(fileName);
                }else {
                    String filename = fileName.getName();
                    // Skips any file whose path contains the fixed app_content folder, and accepts
                    // any name containing ".mp4" anywhere in it.
                    if (!fileName.getPath().contains("/storage/emulated/0/Android/data/com.garriza.aupInteractive/files/local/app_content") && filename.contains(".mp4")) {
                        String folderName = "";
                        String fileNameWithFormat = "";
                        // Splits the full path at its last slash, so "/a/b/12-x.mp4" gives the
                        // folder "/a/b" and the name "12-x.mp4".
                        int index = fileName.getPath().lastIndexOf("/");
                        if (index != -1) {
                            folderName = fileName.getPath().substring(0, index);
                            fileNameWithFormat = fileName.getPath().substring((index + 1));
                        }

                        if (fileName.exists()) {
                            // Only names whose text before the first "-" is numeric get renamed.
                            // For example, "12-lesson.mp4" becomes md5("12-lesson.mp4") + ".pdf"
                            // in the same folder, while "intro.mp4" stays as it is. Renamed files
                            // no longer contain ".mp4", so later runs leave them alone.
                            String[] videoFileName = fileNameWithFormat.split("-");
                            if (videoFileName.length > 0 && MyUtils.isNumeric(videoFileName[0])) {
                                fileNameWithFormat = AndroidUtilities.md5(fileNameWithFormat) + "." + "pdf";
                                File mediaFile = new File(folderName + "/" + fileNameWithFormat);
                                fileName.renameTo(mediaFile);
                            }
                        }
                    }
                }
            }
       }
    }
////////////////////********************AdMob Start****************************//////////////////////
    private void checkIsValidForAddMob() {
        String loginEmail = mySharedPreference.getLoginEmail();
        new DataSource(this).checkValidForAddMob(loginEmail, "", new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    // Defaults to 0, so a reply without "status" leaves the stored status
                    // untouched and skips all list parsing.
                    int validForAddMob=0;
                    if(isValid(jsonObject, "status")) {
                        validForAddMob = jsonObject.getInt("status");
                        mySharedPreference.setValidAdMobStatus(validForAddMob);
                        DataHolder.getInstance().setIsValidForAdMob(validForAddMob);
                    }
                    if (validForAddMob== 1) {
                        //Adding Restricted publisherIds To SetLists
                        JSONArray array=jsonObject.optJSONArray("publishers");
                        // A missing array becomes empty, so the holder's list is replaced with an
                        // empty one rather than kept. optInt turns any non-numeric entry into 0.
                        if (array == null) array = new JSONArray();
                        int result[] = new int[array.length()];
                        List<Integer> restrictedPublisherId=new ArrayList<>(result.length);
                        for (int i = 0; i < array.length(); i++) {
                            result[i] = array.optInt(i);
                        }
                        for(int i=0; i<result.length; i++)
                            restrictedPublisherId.add(result[i]);
                        DataHolder.getInstance().setRestrictedPublisherIdForAds(restrictedPublisherId);

                        //Adding Restricted rewardAdId To SetLists
                        JSONArray array1=jsonObject.optJSONArray("reward_ad_restrict_pub_id");
                        if (array1 == null) array1 = new JSONArray();
                        int result1[] = new int[array1.length()];
                        List<Integer> restrictedIds=new ArrayList<>(result1.length);
                        for (int i = 0; i < array1.length(); i++) {
                            result1[i] = array1.optInt(i);
                        }
                        for(int i=0; i<result1.length; i++)
                            restrictedIds.add(result1[i]);
                        DataHolder.getInstance().setRestrictedIdsForRewardedAd(restrictedIds);
                        Log.d("publisher Values", "list values is "+restrictedIds);

                        //Adding Restricted campaignIds To SetLists
                        JSONArray array2=jsonObject.optJSONArray("restricted_campaigns");
                        if (array2 == null) array2 = new JSONArray();
                        int result2[] = new int[array2.length()];
                        List<Integer> restrcitedCampaignId=new ArrayList<>(result2.length);
                        for (int i = 0; i < array2.length(); i++) {
                            result2[i] = array2.optInt(i);
                        }
                        for(int i=0; i<result2.length; i++)
                            restrcitedCampaignId.add(result2[i]);
                        DataHolder.getInstance().setRestrictedIdsForCampaignAd(restrcitedCampaignId);
                        Log.d("publisher Values", "list values is "+restrcitedCampaignId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

////////////////////********************AdMob Ended****************************//////////////////////
    private void getDownloadedBooks() {
        DataSource dataSource = new DataSource(this);
        dataSource.getExistingBooks(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof ArrayList) {
                    ArrayList<MyBook> myBookArrayList = new ArrayList<>();
                    catalogs = (ArrayList<Catalog>) obj;
                    if (!catalogs.isEmpty()) {
                        for (int i=0; i<catalogs.size(); i++) {
                            MyBook myBooks = new MyBook();
                            myBooks.setBook(catalogs.get(i).getBook());
                            myBookArrayList.add(myBooks);
                        }
                        DBService.actionUpdateBooksDbJson(getApplicationContext(), myBookArrayList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Opens the drawer item passed in the launching intent's extras.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the pager fragment field is already set when a tab entry is
        // chosen. The chosen position is also written into the field; for example, extras with
        // POSITION=3 open the My Books tab.
        if(getIntent().getExtras() != null)
            onNavigationDrawerItemSelected(position = getIntent().getIntExtra(POSITION, position));
    }


    /**
     * Opens the drawer item passed in the new intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same handling as onPostCreate, for an intent delivered to an activity instance that
        // already exists.
        if(intent.getExtras() != null)
            onNavigationDrawerItemSelected(position = intent.getIntExtra(POSITION, position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default comes from a resource boolean. The flag is also published to DataHolder so
        // other classes can read the current sound setting.
        Boolean defaultSound = getResources().getBoolean(R.bool.bool_default_sound);
        backgroundMusicFlag = defaultPreferences.getBoolean("cb_sound", defaultSound);
        DataHolder.getInstance().setBackgroundMusicFlag(backgroundMusicFlag);
        if(backgroundMusicFlag == true) {
            // An existing player is resumed if it is paused; otherwise a new looping player is
            // created. Turning sound off leaves an existing player paused, because onPause paused
            // it while the flag was still true.
            if(playMediaPlayerBackground != null) {
                if(!playMediaPlayerBackground.isPlaying()){
                    playMediaPlayerBackground.start();
                }
            } else {
                playMediaPlayerBackground = MediaPlayer.create(this, R.raw.bg_main);
                playMediaPlayerBackground.setLooping(true);
                playMediaPlayerBackground.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses the player, so onResume can continue the same player from where it stopped.
        if(backgroundMusicFlag == true && playMediaPlayerBackground != null && playMediaPlayerBackground.isPlaying()) {
            playMediaPlayerBackground.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause normally runs first and has already paused the player, so this check usually
        // finds it not playing.
        if(backgroundMusicFlag == true && playMediaPlayerBackground != null && playMediaPlayerBackground.isPlaying()){
            playMediaPlayerBackground.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy; a dialog still showing when its activity
        // is destroyed leaks its window.
        if (encryptionAsyncTask != null && encryptionAsyncTask.dialog.isShowing()) {
            encryptionAsyncTask.dialog.dismiss();
        }
        super.onDestroy();
        // Releases the player after super.onDestroy so that no MediaPlayer survives the activity.
        releaseMediaPlayerBackground();
    }

    /**
     * Stops the player if it is playing, then resets and releases it and clears the field, so the
     * next onResume creates a fresh player. Calling it when the field is null does nothing.
     */
    public void releaseMediaPlayerBackground() {
        if(playMediaPlayerBackground != null) {
            if(playMediaPlayerBackground.isPlaying()){
                playMediaPlayerBackground.pause();
                playMediaPlayerBackground.stop();
            }
            playMediaPlayerBackground.reset();
            playMediaPlayerBackground.release();
            playMediaPlayerBackground = null;
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Values outside 0 to 14 match no case and are ignored.
        switch (position) {
            case Menu.HEADER:
                // A logged-in user opens the profile. Otherwise the login screen starts in a new
                // cleared task and this activity finishes.
                if(mySharedPreference != null){
                    if(mySharedPreference.getLoginStatus()){
                        startActivity(new Intent(getApplicationContext(), UserProfileActivity.class));
                    }else{
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                        finish();
                    }
                }
                break;
            // Each tab entry maps to the PagerMenu index one lower. For example, drawer position 1
            // (SCAN) selects tab 0.
            case Menu.SCAN:
                if(pagerSlidingTabStripFragment != null){
                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SCAN);
                }
                break;
            case Menu.SEARCH:
                if(pagerSlidingTabStripFragment != null)
                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                break;
            case Menu.MYBOOKS:
                if(pagerSlidingTabStripFragment != null)
                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYBOOKS);
                break;
            case Menu.MYPAGES:
                if(pagerSlidingTabStripFragment != null)
                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYPAGES);
                break;
            case Menu.LEADERBOARD:
                showLeaderBoard();
                break;
            case Menu.NOTIFICATIONS:
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                break;
            case Menu.SETTINGS:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case Menu.LANGUAGE:
                Intent languageActivity = new Intent(getApplicationContext(), LanguageActivity.class);
                languageActivity.putExtra("title", getResources().getString(R.string.language));
                startActivity(languageActivity);
                break;
            // FAQ and About open the same offline web screen, which tells them apart by the "from"
            // extra.
            case Menu.FAQ:
                Intent faqActivity = new Intent(getApplicationContext(), WebviewOfflineActivity.class);
                faqActivity.putExtra("title", getResources().getString(R.string.faqs));
                faqActivity.putExtra("from", "faq");
                startActivity(faqActivity);
                break;
            case Menu.HELP:
                Intent help = new Intent(getApplicationContext(), HelpActivity.class);
                help.putExtra("title", getResources().getString(R.string.help));
                startActivity(help);

                break;
            case Menu.ABOUT:
                Intent aboutActivity = new Intent(getApplicationContext(), WebviewOfflineActivity.class);
                aboutActivity.putExtra("title", getResources().getString(R.string.about));
                aboutActivity.putExtra("from", "aboutus");
                startActivity(aboutActivity);
                break;
            case Menu.SHARE_THIS_APP:
                shareAppUrl();
                break;
            case Menu.PRIVACY_POLICY:
                // Connectivity is checked first, because the policy page loads from a remote URL.
                if (!AndroidUtilities.isConnectionAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
                } else {
                    Intent privacyPolicyActivity = new Intent(getApplicationContext(), WebViewActivity.class);
                    privacyPolicyActivity.putExtra("title", getResources().getString(R.string.privacy_policy));
                    privacyPolicyActivity.putExtra("url", getResources().getString(R.string.privacy_policy_url));
                    startActivity(privacyPolicyActivity);
                }
                break;
            case Menu.LOGOUT_OR_LOGIN:
                // This clears the flag on the manager DataHolder, a different class from the
                // commonResources DataHolder used for ads. A logged-in user gets a confirmation
                // dialog whose Yes reaches responseOnYesBtn. A logged-out user goes straight to
                // responseOnYesBtn, which opens the login screen.
                com.garriza.manager.DataHolder.getInstance().setFinishLoginActivity(false);
                if(mySharedPreference.getLoginStatus()){
                    alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_msg));
                }else{
                    responseOnYesBtn();
                }
                break;
        }
    }

    private void showLeaderBoard() {

        // Offline shows a toast; logged in opens the board; logged out offers a login dialog. The
        // last else-if covers exactly the remaining case.
        if (!AndroidUtilities.isConnectionAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
        } else if (mySharedPreference.getLoginStatus() == true) {
            // The URL joins the server base, a fixed script path, the login key looked up in the
            // local database for the stored email, and the app name. For example, key 42 gives
            // "...?login_me=42&app_name=<name>".
            String URL = com.garriza.manager.ServerSettings.getBaseUrl() + "rebook/app/ws/1.5/leaderboard_view.php" + "?login_me=" + getLoginKeyFromDbForLoginID(mySharedPreference.getLoginEmail()) + "&app_name=" + AndroidUtilities.getApplicationName(getApplication());
            Intent faqActivity = new Intent(getApplicationContext(), WebViewActivity.class);
            faqActivity.putExtra("title", "Leaderboard");
            faqActivity.putExtra("url", URL);
            startActivity(faqActivity);
        }else if(mySharedPreference.getLoginStatus() == false){
            showDialogToLogin();
        }

    }

    private int getLoginKeyFromDbForLoginID(String email){

        // Delegates to DBSource; the key is whatever integer the local login table holds for this
        // email.
        int loginKey =  DBSource.getSpecificLoginKey(this, email);
        return loginKey;

    }

    private void showDialogToLogin(){
        // "Login" calls openLogin, which leaves this screen. "Cancel" only closes the dialog.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("Required Login")
                .setMessage("You need to login to see the Leaderboard")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openLogin();
                    }
                })
                // A listener that does nothing lets the button just dismiss the dialog.
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

    private void openLogin(){

        // Starts login in a new task with the old one cleared, and finishes this activity so back
        // cannot return here.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void shareAppUrl(){
        // Sends plain text (the app name as subject, and a message plus the store link as body)
        // through a chooser. Any exception is swallowed, so a failure shows nothing.
        try{
            String appname = AndroidUtilities.getApplicationName(this);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appname);
            String shareMessage ="\nI'm using the "+appname+" app and thought you might like it too. See it here :\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage+"https://play.google.com/store/apps/details?id=com.garriza.aupInteractive\n\n");
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        }catch (Exception e){
        }

    }

    @Override
    public void onFragmentInteraction(String fragmentType, int callFrom ) {
        // Dispatches on the exact fragment type string and a call code; unknown strings or codes
        // do nothing.
        switch (fragmentType) {
            case "PagerSlidingTabStripFragment":
                switch (callFrom){
                    // Code 1 toggles the drawer, and code 2 asks the pager fragment to launch the
                    // camera with this activity.
                    case 1:
                        if(mNavigationDrawerFragment.isDrawerOpen()){
                            mNavigationDrawerFragment.closeDrawer();
                        }else{
                            mNavigationDrawerFragment.openDrawer();
                        }
                        break;
                    case 2:

                        pagerSlidingTabStripFragment.launchCamera(this);
                        break;
                }
                break;

            case "MyBooksFragment":
                switch (callFrom){
                    // Code 0 resets the pager's selected character to -1.
                    case 0:
                        pagerSlidingTabStripFragment.updateCharacter(-1); //set default character selected to -1
                        break;
                    case MyBooksFragment.GOTO_SEARCH:
                        if(pagerSlidingTabStripFragment != null)
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                        break;
                }
                break;

            case "HomeFragment":
                switch (callFrom) {
                    case HomeFragmentNew.GOTO_SEARCH:
                        if(pagerSlidingTabStripFragment != null)
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                        break;
                    case HomeFragmentNew.GOTO_MYBOOKS:
                        if(pagerSlidingTabStripFragment != null)
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYBOOKS);
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer closes first. On the scan tab the exit dialog appears. On
        // any other tab, back returns to scan instead of leaving; for example, Search, then back,
        // gives Scan, and back again shows the dialog.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment.getSelectedTab() == PagerMenu.SCAN) {
            MyStandatdDialog dialog= new MyStandatdDialog(this);
            dialog.show();
        } else {
            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to every fragment in the manager, so each fragment must ignore
        // request codes it did not start.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void responseOnYesBtn() {
        // Sign-out runs asynchronously and is not awaited. The stored login status, registration
        // progress, ad status and email are cleared, and then login opens in a new cleared task.
        signOutFromGoogle();
        if(mySharedPreference != null){
            mySharedPreference.saveLoginStatus(LOGOUT_STATUS);
            mySharedPreference.setRegistrationProgressStatus(false);
            mySharedPreference.setValidAdMobStatus(0);
            mySharedPreference.saveLoginEmail("");
        }
        Intent activityBeginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        activityBeginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activityBeginIntent);
        finish();
    }
    private void signOutFromGoogle() {
        // The completion listener is tied to this activity's lifecycle and takes no action.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    @Override
    public void responseOnOkBtn() {
        // The OK button only dismisses the custom alert.
        alert.myCustomAlertDialogDismiss();
    }

    @Override
    public void onHomeFragmentInteraction(int store_type, String fragmentType, int callFrom) {

        // Only the "HomeFragment" type with the GOTO_SEARCH code is handled. The static store_type
        // is set before switching to the search tab, and only when the pager fragment exists.
        switch (fragmentType) {
            case "HomeFragment":
                switch (callFrom) {
                    case HomeFragmentNew.GOTO_SEARCH:
                        if(pagerSlidingTabStripFragment != null){
                            SearchCatalogFragment.store_type = store_type;
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Exit dialog shown by onBackPressed on the scan tab, offering to quit, stay, or open the
     * app's store page.
     */
    public class MyStandatdDialog extends Dialog
    {
        Context context;
        private Button btnYes, btnNo, btnNeutral;

        public MyStandatdDialog(Context context)
        {
            super(context);
            this.context = context;
            // requestWindowFeature must be called before setContentView. The transparent
            // background lets the layout's own shape show.
            requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide title
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.main_activity_dialog);
            btnYes = (Button) findViewById(R.id.btnYes);
            btnNo = (Button) findViewById(R.id.btnNo);
            btnNeutral =(Button) findViewById(R.id.btnNeutral);


            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // No just closes the dialog and leaves the activity running.
                    dismiss();

                }

            });


            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // The flag is set before finishing. finish() here resolves to the outer
                    // MainActivity, because Dialog has no finish method.
                    com.garriza.manager.DataHolder.getInstance().setFinishLoginActivity(true);
                    finish();

                }

            });

            btnNeutral.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // Opens the app's store page through the market URI using the outer activity's
                    // startActivity; the dialog stays open behind it.
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.garriza.aupInteractive"));
                    startActivity(intent);

                }

            });
        }


    }

    @Override
    public void responseOnSettingBtn() {
    }
    public int appGetFirstTimeRunInfo() {
        // Returns 2 the first time the stored value differs from 21 and records 21; every later
        // call returns 0. For example, with nothing stored, 0 is not 21, so 21 is saved and 2 is
        // returned, and the next call returns 0.
        SharedPreferences sharedPreferences = getSharedPreferences("UpdateJsonInDb", MODE_PRIVATE);
        int versionCode = 21;

        if (sharedPreferences.getInt("app_first_time_launch", 0) == versionCode) {
            return 0;
        } else {
            sharedPreferences.edit().putInt("app_first_time_launch", versionCode).apply();
            return 2;
        }
    }


    // Here MainActivity is DatabaseAccessListener and pass its context
    private void passContextToCampForTestHistory(){
        // Each of the three classes gets this activity as its DatabaseAccessListener, the
        // interface whose methods follow.
        com.garriza.campaign118.MainActivity.setParams(this);
        com.garriza.campaign120.Campp120.setParams(this);
        ResultActivity.setParams(this);
    }

    // fetch Test History Table data and Pass this Data to Campaign Or SchedulerClass
    @Override
    public String getTestHistoryTabeData(int isSynced) {
        // The isSynced filter is passed straight to DBSource, which returns the matching rows as a
        // string.
        return new DBSource().getTestHistoryData(this, isSynced);
    }

    //get Test History Table data from Campaign Or SchedulerClass
    @Override
    public void sendTestHistoryData(TestHistoryData testHistoryData) {
        // Insertion is handed to DBService rather than written directly here.
        DBService.actionAddTestHistory(this, testHistoryData);

    }

    //After insert time wait for 3 Second
    @Override
    public void sendTestHistoryDataToServer() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData();
            }
        },3000);

    }

    //Sends the stored test history and result data to the server
    private void sendData(){
        // A null result means there is nothing to send, so no request is made.
        String data = new DBSource().getTestHistoryAndTestResultData(this);
        if (data != null) {
            sendDataToServer(data);
        }
    }

    //Custom method for sending data to server
    private void sendDataToServer(String data ) {
        DataSource dataSource = new DataSource(this);
        dataSource.sendDataToServer(this, data, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The reply is parsed as an integer; only 1 marks rows as synced, so any other
                // reply leaves them unsynced for a later send.
                if(Integer.parseInt(response.toString())==1){
                    synchronizedWithDb();
                }

            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    //custom method for updating isSynced Variable in Local Db
    private void synchronizedWithDb() {
        // Rows are updated from status 0 to 1 only when DBSource reports that status-0 rows exist.
        if (new DBSource().checkStatusIsAvailable(0, this)) {
            new DBSource().updateStatusIsSyncedServerToOne(0, 1, this);
        }
    }

    //get Book Names from the server
    private void getBookNames() {
        DataSource dataSource = new DataSource(this);
        // For example, {"status":1,"details":["A","B"]} yields ["A","B"], which is stored in the
        // manager DataHolder and passed to both fragments' static adders.
        dataSource.getBookNames(new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONArray details = null;
                    try {
                        int status = 0;
                        if (isValid(jsonObject, "status"))
                            status = jsonObject.getInt("status");
                        if (isValid(jsonObject, "details")) {
                            details = jsonObject.getJSONArray("details");
                        }
                        if (status == 1) {
                            String bookName[] = new String[details.length()];
                            for (int i = 0; i < details.length(); i++) {
                                bookName[i] = details.getString(i);
                            }
                            com.garriza.manager.DataHolder.getInstance().setAllBookNames(bookName);
                            HomeFragmentNew.addBookNames(bookName, MainActivity.this);
                            SearchCatalogFragment.addBookNames(bookName,MainActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply is routed to onFailure, which takes no action.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }
    public boolean isValid(JSONObject obj, String string) throws JSONException{
        // True only when both arguments are non-null and the key exists with a value other than
        // JSON null.
        return (obj != null && string!= null && obj.has(string) && !obj.isNull(string));
    }
    //////////////Shopping web view////////////
    private void openWebViewForShopping() {
        drawerLayout.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.VISIBLE);
        progressBarMain.setVisibility(View.VISIBLE);
        fab.setText("Learning");
        fab.setVisibility(View.VISIBLE);
        WebSettings webSettings = webViewShop.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webViewShop.setWebViewClient(new AppWebViewClients(progressBarMain,fab));
        webViewShop.loadUrl(com.garriza.manager.ServerSettings.getBaseUrl());
    }
    private void openMainView() {
        progressBarMain.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.INVISIBLE);
        drawerLayout.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        fab.setText("Shopping");
    }
    //Renames downloaded videos in the background while a progress dialog is shown
    private class EncryptionAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in the constructor so that onDestroy can check it even before onPreExecute has
         * run.
         */
        private ProgressDialog dialog;
        public EncryptionAsyncTask() {
            dialog = new ProgressDialog(MainActivity.this);
        }
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up before any renaming
            // starts.
            this.dialog.setMessage("Processing, please wait.");
            this.dialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Uses the application context so that the background work does not depend on this
            // activity. A null external directory, for example when storage is unavailable, ends
            // the task without renaming anything.
            Context context = MyApplication.applicationContext;
            File filePath = context.getExternalFilesDir(null);
            if(filePath == null){
                return null;
            }
            // Only the "local" subfolder of the external files directory is scanned.
            File appContentFolder = new File(filePath,"local") ;
            encryptVideoFile(appContentFolder);
            return null;
        }
        /**
         * Dismisses only if the dialog is still showing, because onDestroy may already have
         * dismissed it.
         */
        @Override
        protected void onPostExecute(Void result) {
            // do UI work here
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
