/*
 * Runs the app's startup screen and decides which screen opens next. Online, it first asks the
 * server about app updates and may show an update dialog. setLayout then applies the saved
 * language, shows the splash views and checks the server's list of content files against the files
 * on disk. If any file is missing, it starts and binds DownloadService to show progress. Every
 * path then reaches callMainActivity, which schedules analytics syncing and, after a two-second
 * wait on splashThread, routes to the language, login, register or main screen using stored
 * preferences and the local user table.
 */
package com.garriza.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.JSONParser;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.LanguageCategories;
import com.garriza.model.MyNotification;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.myFCM.NotificationUtils;
import com.garriza.myFCM.SingletonClass;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getName();
    /**
     * Intent extra keys for RegisterActivity: KEY_REGISTRATION_DATA carries the user or
     * registration object, while KEY_SPLASH_SCREEN or KEY_LOGIN_SCREEN is set to 1 to show which
     * path started it.
     */
    public static String KEY_SPLASH_SCREEN = "splash";
    public static String KEY_REGISTRATION_DATA = "data";
    public static String KEY_LOGIN_SCREEN = "login";
    /**
     * Saved as the login status in performAction when a fully registered user is found.
     */
    private static final boolean LOGIN_STATUS = true;
    /**
     * Milliseconds splashThread waits before routing to the next screen.
     */
    private static final long SPLASH_MILLIS = 2000;
    public static final String SJV = "2";
    /**
     * The view fields below are assigned only in setLayout; the download listener and
     * getAppContentDetails use them, so setLayout must run before either.
     */
    private RelativeLayout rl_download_app_content;
    private ProgressBar progressBar2;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    private DownloadService downloadService;
    private TextView tvPercent;
    private ProgressBar pbHorizontalProgress;
    /**
     * Set true in onServiceConnected and cleared on every unbind or disconnect, so unbindService
     * runs at most once per binding.
     */
    private boolean isServiceBound;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set in onDestroy; splashThread checks it after its wait so a destroyed splash does not open
     * another screen.
     */
    private boolean intruppted = false;
    /**
     * Filled by onNewIntent when an incoming intent carries a "title" extra.
     */
    private Boolean fromNotification = false;
    /**
     * Holds the last row read by performAction, or null when no row matched.
     */
    private User registeredUser;
    private MyNotification notification;
    private MySharedPreference mySharedPreference;
    /**
     * Keeps the splash screen for a while, then moves on to the next screen
     */
    final Thread splashThread = new Thread() {
        @Override
        public void run() {
            try {
                // wait needs the monitor of the object it is called on, here the Thread itself;
                // without the synchronized block it would throw IllegalMonitorStateException. It
                // returns after SPLASH_MILLIS or when the thread is interrupted.
                synchronized (this) {
                    // Wait given period of time
                    wait(SPLASH_MILLIS);
                }
            } catch (InterruptedException ex) {
                // An interrupt is only logged; the finally block below still runs the routing.
                FileLog.e(TAG, ex);
            } finally {
                // Routing sits in finally so it happens whether the wait ran out or was
                // interrupted, unless onDestroy has already set the flag.
                if (!intruppted) {
                    // appGetFirstTimeRun returns 2 only when the stored code differs from the
                    // current one, and it stores the new code, so this book fetch runs once per
                    // stored code.
                    if (appGetFirstTimeRun() == 2) {
                        // The DataSource request is started on the UI thread, not on the splash
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DataSource dataSource = new DataSource(SplashActivity.this);
                                dataSource.getFreeForExistingBooks(new DataSource.MyApiCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        // A result that is not an ArrayList leaves this empty
                                        // list, which is still passed to DBService.
                                        ArrayList books = new ArrayList<>();
                                        if (object instanceof ArrayList)
                                            books = ((ArrayList) object);

                                        if (books != null)
                                            DBService.actionCreateOrUpdateBook(SplashActivity.this, books);
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                    }
                                });
                            }
                        });
                    }
                    // Runs on the splash thread right away; it does not wait for the book request
                    // above to finish.
                    manageHelp();
                }
            }
        }
    };
    /**
     * Used both to bind in startDownload and to unbind in doUnbindService and doStopService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;

            downloadService = myBinder.getService();
            isServiceBound = true;

            // Each end callback (finished, failure, cancelled) stops the service and calls
            // callMainActivity, so startup goes on whatever the download result; onProgress only
            // updates the UI.
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {

                @Override
                public void onFinishedDownloading() {

                    // doUnbindService clears isServiceBound first, so doStopService then only
                    // stops the service and does not unbind a second time.
                    doUnbindService();
                    doStopService();
                    // "%d%%" writes the number followed by a percent sign, for example 100 gives
                    // "100%".
                    tvPercent.setText(String.format("%d%%", 100));
                    pbHorizontalProgress.setProgress(100);
                    callMainActivity();
                }

                @Override
                public void onFailure() {
                    // A failed download resets the bar to 0 and startup still continues into
                    // callMainActivity.
                    doStopService();

                    tvPercent.setText(String.format("%d%%", 0));
                    pbHorizontalProgress.setProgress(0);
                    callMainActivity();
                }

                @Override
                public void onProgress(int progress) {
                    // For example, progress 42 shows "42%" and moves the bar to 42.
                    tvPercent.setText(String.format("%d%%", progress));
                    pbHorizontalProgress.setProgress(progress);
                }

                @Override
                public void onCancelled() {
                    doStopService();

                    tvPercent.setText(String.format("%d%%", 0));
                    pbHorizontalProgress.setProgress(0);
                    callMainActivity();
                }
            });
            // If the service reports no download in progress once the binding is made, it is
            // unbound and stopped here, and callMainActivity is not called from this path.
            if (downloadService != null) {
                if (!downloadService.isDownloading()) {
                    doStopService();
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only the flag changes; the UI and the download listener are left as they are.
            isServiceBound = false;
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a "splash_screen" event with a fixed item id before any routing starts.
        FirebaseAnalytics mTracker = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "137");
        mTracker.logEvent("splash_screen", bundle);
        mySharedPreference = new MySharedPreference(SplashActivity.this);
        // The flag holds the result of AndroidUtilities.isConnectionAvailable. When it is true,
        // the update check calls setLayout itself unless the update dialog is shown. When it is
        // false, setLayout runs at once.
        boolean isSdAvailable = AndroidUtilities.isConnectionAvailable(this);
        if (isSdAvailable) {
            getAppUpdateStatus();
        } else {
            setLayout();
        }
    }

    /**
     * Reached from onCreate when offline, from the update check's failure path, and from the
     * update dialog's Cancel button.
     */
    public void setLayout() {

        // A stored value of 0 means no leaderboard key yet, so one is requested in the background;
        // startup does not wait for it.
        if (mySharedPreference.getLoginIdForLeaderBoard() == 0) {
            getKeyForLeaderBoard();
        }


        String language = MyUtils.getLanguageString(SplashActivity.this);
        // The locale is set before inflating so the splash layout loads strings in the saved
        // language.
        if (language != null) setLocaleLanguage(language);

        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        // Inflated with no parent and then added with MATCH_PARENT size through addContentView.
        FrameLayout mFrame = (FrameLayout) inflater.inflate(R.layout.activity_splash, null, false);
        SplashActivity.this.addContentView(mFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tvPercent = (TextView) mFrame.findViewById(R.id.tvPercent);
        pbHorizontalProgress = (ProgressBar) mFrame.findViewById(R.id.pbProgress);

        rl_download_app_content = (RelativeLayout) mFrame.findViewById(R.id.rl_download_app_content);
        progressBar2 = (ProgressBar) mFrame.findViewById(R.id.progressBar2);

        // Both are hidden at first: getAppContentDetails shows progressBar2 while it checks files,
        // and startDownload shows the download area.
        rl_download_app_content.setVisibility(View.GONE);
        progressBar2.setVisibility(View.GONE);

        dbAnalyticsEventManager = new DBAnalyticsEventManager(SplashActivity.this);
        // Clears the sync status before recording this launch's event, so the record is made after
        // the reset.
        dbAnalyticsEventManager.deleteSyncStatus();
        dbAnalyticsEventManager.saveAnalyticsEvents(1001, 1);

        // Online, the content files are checked first; offline, startup skips straight to
        // callMainActivity.
        boolean isSdAvailable = AndroidUtilities.isConnectionAvailable(this);
        if (isSdAvailable) {
            getAppContentDetails();
        } else {
            callMainActivity();
        }
    }


    @Override
    protected void onDestroy() {
        // Set before unregistering so the splash thread, which may still be waiting, sees it when
        // it wakes.
        intruppted = true;
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * Chooses the next screen and finishes the splash in every branch. If "helpCounter" is missing
     * it is a first launch, so the language screen opens. If it is present and the language was
     * already chosen, the user lookup decides. Otherwise the language screen opens again.
     * MainActivity opens only when mySharedPreference is null.
     */
    private void manageHelp() {
        SharedPreferences.Editor mEditor;
        SharedPreferences settings;
        settings = getSharedPreferences("help", Context.MODE_PRIVATE);
        mEditor = settings.edit();
        if (settings.contains("helpCounter")) {
            if (mySharedPreference != null) {
                if (mySharedPreference.getLanguageCounter()) {
                    checkUserExistOrNotInDb();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LanguageActivity.class);
                    intent.putExtra("FromSplash", true);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        } else {
            // The marker is written before leaving so the next launch takes the branch above;
            // apply() saves it in the background.
            mEditor.putInt("helpCounter", 1);
            mEditor.apply();
            Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
            intent.putExtra("FromSplash", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fetches language data, parses it into LanguageCategories and stores it through DBService;
     * any parse or cast error is silently ignored.
     */
    private void getFlags() {
        DataSource mDataSource = new DataSource(SplashActivity.this);
        mDataSource.getLanguageData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    LanguageCategories localization = JSONParser.parseLocalizationData(new JSONObject((String) object));
                    DBService.actionInsertLanguages(getApplicationContext(), localization);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Extras with a "title" key become a MyNotification built from "title" and "message".
        // Extras without it clear fromNotification. With no extras, both fields keep their old
        // values.
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                notification = new MyNotification();
                notification.setMessage(extras.getString("message"));
                notification.setTitle(extras.getString("title"));
                fromNotification = true;
            } else {
                fromNotification = false;
            }
        }
    }

    /**
     * Changes the locale on the app Resources configuration in place, so later resource lookups
     * use it; for example "fr" becomes new Locale("fr").
     */
    public void setLocaleLanguage(String lang) {
        Locale mylocale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = mylocale;
        resources.updateConfiguration(conf, dm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mRegistrationBroadcastReceiver is assigned in callMainActivity, which also registers it
        // for these same two actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Gives SingletonClass the base context and clears notifications already on display
        // whenever the splash returns to the foreground.
        SingletonClass.getInstance().setContext(SplashActivity.this.getBaseContext());
        NotificationUtils.clearNotifications(getApplicationContext());


    }

    public void unRegisterReceiver() {
        // Removes the receiver from every filter it was registered for.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Returns only 0 or 2. With no stored value (0), it stores 21 and returns 2; on the next run
     * the stored 21 equals currentVersionCode, so it returns 0.
     */
    private int appGetFirstTimeRun() {
        final String PREFS_NAME = "MyAPP";
        final String PREF_VERSION_CODE_KEY = "app_first_time";
        final int DOESNT_EXIST = 0;

        // Get current version code
        int currentVersionCode = 21;

        // Get saved version code
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int savedVersionCode = pref.getInt(PREF_VERSION_CODE_KEY, DOESNT_EXIST);

        // Check for first run or upgrade
        if (savedVersionCode == currentVersionCode) {
            return 0;
        }
        // Update the shared preferences with the current version code
        pref.edit().putInt(PREF_VERSION_CODE_KEY, currentVersionCode).apply();
        return 2;
    }

    /**
     * Runs every minute from the handler in callMainActivity. It calls updateSyncStatus(0, 1) and
     * sends data only if checkSyncStatus(1) is true. After the send, it calls updateSyncStatus(1,
     * 2) only when the server reply has status 1.
     */
    public void analyticsSyncWithServer() {
        dbAnalyticsEventManager.updateSyncStatus(0, 1);
        if (dbAnalyticsEventManager.checkSyncStatus(1)) {
            DataSource dataSource = new DataSource(this);
            dataSource.sendEventDataToServer(this, dbAnalyticsEventManager.gettingAnalyticsData(), new DataSource.MyApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    AnalyticsUserEventsData analyticsUserEventsData = new AnalyticsUserEventsData();
                    // A reply of another type leaves a fresh AnalyticsUserEventsData in place, so
                    // its own status decides whether rows are updated.
                    if (object != null && object instanceof AnalyticsUserEventsData) {
                        analyticsUserEventsData = (AnalyticsUserEventsData) object;
                    }
                    if (analyticsUserEventsData != null) {
                        if (analyticsUserEventsData.getStatus() == 1) {
                            dbAnalyticsEventManager.updateSyncStatus(1, 2);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    public void getKeyForLeaderBoard() {
        DataSource dataSource = new DataSource(SplashActivity.this);
        dataSource.getKeyForLeaderBoard(SplashActivity.this, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The reply's text is read as an int, stored in preferences, and then written to
                // the user row for the saved login email.
                int loginKey = Integer.parseInt(object.toString());
                mySharedPreference.saveLoginIdForLeaderBoard(loginKey);
                storeKeyToDbForSpecificLoginId(loginKey);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void storeKeyToDbForSpecificLoginId(int loginKey) {
        // The database is updated only when a non-empty login email is stored.
        if (!mySharedPreference.getLoginEmail().equals(""))
            DBSource.updateLoginKeyForSpecificLoginId(SplashActivity.this, mySharedPreference.getLoginEmail(), loginKey);
    }

    private void checkUserExistOrNotInDb() {
        ContentResolver cr = getContentResolver();
        String mLoginEmail = mySharedPreference.getLoginEmail();
        String mLoginPassword = mySharedPreference.getLoginPassword();
        // When either stored credential is empty, null is passed as the selection argument in
        // place of the email. Rows are sorted by id ascending, so performAction keeps the highest
        // id.
        Cursor cursor = cr.query(MyContract.User.CONTENT_URI,
                MyContract.User.PROJECTION_ALL, "login_email=?",
                new String[]{mLoginEmail.equals("") || mLoginPassword.equals("") ? null : mLoginEmail},
                "id ASC");
        performAction(cursor);
    }

    public void performAction(Cursor cursor) {

        // Each row makes a new User, so after the loop registeredUser holds the last row. A null
        // or empty cursor sets it to null, which sends the user to login.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                registeredUser = new User();
                registeredUser.setId(cursor.getInt(0));
                // A row with an empty login email (column 1) or password (column 3) keeps only its
                // id and user count; the other column indexes follow the order of
                // MyContract.User.PROJECTION_ALL.
                if (cursor.getString(1).equals("") || cursor.getString(3).equals("")) {
                } else {
                    registeredUser.setLoginEmail(cursor.getString(1));
                    registeredUser.setEmail(cursor.getString(2));
                    registeredUser.setPassword(cursor.getString(3));
                    registeredUser.setNoOfUser(cursor.getInt(4));
                    registeredUser.setProfileImagePath(cursor.getString(5));
                    registeredUser.setName(cursor.getString(6));
                    registeredUser.setProfession(cursor.getString(7));
                    registeredUser.setPhone(cursor.getString(8));
                    registeredUser.setIdCardImagePath(cursor.getString(9));
                    registeredUser.setGender(cursor.getString(10));
                    registeredUser.setDateOfBirth(cursor.getString(11));
                    registeredUser.setCountry(cursor.getString(12));
                    registeredUser.setState(cursor.getString(13));
                    registeredUser.setCity(cursor.getString(14));
                    registeredUser.setStudyIn(cursor.getString(15));
                    registeredUser.setSchool(cursor.getString(16));
                    registeredUser.setClass_name(cursor.getString(17));
                    registeredUser.setSection(cursor.getString(18));
                    registeredUser.setActiveOnServerStatus(cursor.getInt(19));
                    registeredUser.setRegisteredInLocalStatus(cursor.getInt(20));
                    registeredUser.setCompletedScreen_id(cursor.getInt(21));
                    registeredUser.setDeleteStatus(cursor.getInt(22));
                    registeredUser.setLoginKey(cursor.getInt(23));
                    registeredUser.setArea(cursor.getString(24));
                    registeredUser.setCollege(cursor.getString(25));
                    registeredUser.setCourse(cursor.getString(26));
                    registeredUser.setYear(cursor.getString(27));
                    registeredUser.setDepartment(cursor.getString(28));
                    registeredUser.setProfession_other(cursor.getString(29));
                    registeredUser.setCourse_other(cursor.getString(30));
                    registeredUser.setYear_other(cursor.getString(31));
                    registeredUser.setDepartment_other(cursor.getString(32));
                    registeredUser.setSpecialisation(cursor.getString(33));
                    registeredUser.setIsd_code(cursor.getString(34));
                }
                // The user count is set for every row, including ones skipped by the
                // empty-credential check.
                registeredUser.setNoOfUser(cursor.getInt(4));
                cursor.moveToNext();
            }
        } else
            registeredUser = null;
        if (cursor != null) cursor.close();

        // With no usable row, the DataHolder flag is reset and LoginActivity opens.
        if (registeredUser == null) {
            DataHolder.getInstance().setFinishLoginActivity(false);
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();

        } else {
            // A stored login status of false goes to login. Otherwise a user whose completed
            // screen equals RegisterActivity.KEY_LAST_REGISTRATION_SCREEN has their credentials
            // saved again and goes to MainActivity, while anyone else resumes registration.
            if(mySharedPreference.getLoginStatus()){
                if (registeredUser.getCompletedScreen_id() == RegisterActivity.KEY_LAST_REGISTRATION_SCREEN) {
                    mySharedPreference.saveLoginStatus(LOGIN_STATUS);
                    mySharedPreference.saveLoginEmail(registeredUser.getLoginEmail());
                    mySharedPreference.saveLoginPassword(registeredUser.getPassword());
                    mySharedPreference.saveNoOfUser(registeredUser.getNoOfUser());

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                    intent.putExtra(KEY_REGISTRATION_DATA, registeredUser);
                    intent.putExtra(KEY_LOGIN_SCREEN, 1);
                    startActivity(intent);
                    finish();
                }
            }else {
                DataHolder.getInstance().setFinishLoginActivity(false);
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Each field falls back to a default when isValid fails. Only status 1 shows the dialog; any
     * other status, a null reply, or an exception goes through onFailure(null) to setLayout. For
     * example, {"status":1,"is_update_required":1} shows a dialog with no Cancel button and empty
     * texts.
     */
    public void getAppUpdateStatus() {
        DataSource dataSource = new DataSource(SplashActivity.this);
        dataSource.getAppUpdateStatus(SplashActivity.this, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        int status = isValid(jsonObject, "status") ? jsonObject.getInt("status") : 0;
                        int isUpdateRequired = isValid(jsonObject, "is_update_required") ? jsonObject.getInt("is_update_required") : 0;
                        String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                        String title = isValid(jsonObject, "title") ? jsonObject.getString("title") : "";
                        if (message == null) message = "";
                        if (title == null) title = "";

                        if (status == 1) {
                            boolean updateRequired = false;
                            if (isUpdateRequired == 1) updateRequired = true;
                            Context context = SplashActivity.this;
                            showPopUpForUpdateApp(context, title, message, updateRequired);
                        } else {
                            onFailure(null);
                        }

                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                setLayout();

            }
        });
    }

    /**
     * A required update hides Cancel, leaving Update as the only way out. setCancelable(false)
     * stops Back or an outside tap from closing the dialog. Update opens the store page with
     * ACTION_VIEW and finishes the splash, and Cancel continues startup through setLayout.
     */
    public void showPopUpForUpdateApp(Context ctx, String title, String body, boolean isUpdateRequired) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.pop_up_update_app, null);
        TextView mTvTitle = (TextView) dialogView.findViewById(R.id.tv_Title);
        TextView mTvBody = (TextView) dialogView.findViewById(R.id.tv_Body);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_Cancel);
        Button btnUpdateApp = (Button) dialogView.findViewById(R.id.btn_Update_App);
        if (isUpdateRequired) btnCancel.setVisibility(View.GONE);

        mTvBody.setText(body);
        mTvTitle.setText(title);

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        btnUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.aupInteractive"));
                startActivity(intent);
                killActivity();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                setLayout();
            }
        });
    }

    /**
     * True only when both arguments are non-null and the key holds a non-null value; JSON null
     * counts as missing, for example {"title":null} gives false for "title".
     */
    public static boolean isValid(JSONObject json, String key) throws JSONException {
        if (json == null || key == null) return false;
        else if (json.has(key) && !json.isNull(key)) return true;
        return false;
    }

    private void killActivity() {
        this.finish();
    }

    /**
     * Only releases the binding; a service started with startService keeps running until it is
     * stopped.
     */
    private void doUnbindService() {
        if (isServiceBound) {
            // Release information about the service's state.
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Unbinds if still bound and then always calls stopService, because a service that was started
     * is not stopped by unbinding alone.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(SplashActivity.this, DownloadService.class));

    }

    private void startDownload() {

        String dirPath = MyUtils.getHelpVideoPath();
        // If no help video directory is available, the error is logged and no download starts.
        if (dirPath == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }

        // start downloading the file using the downloading service
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/app_content/app_content.zip");
        intent.putExtra("path", dirPath);
        intent.putExtra("fileName", "app_content.zip");
        intent.setAction("com.garriza.download_trackable");
        // The service is started so it runs on its own, then bound with BIND_AUTO_CREATE so
        // serviceConnection can attach the progress listener.
        startService(intent);

        // bind to the service to update the progress bar
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        rl_download_app_content.setVisibility(View.VISIBLE);
    }

    public void callMainActivity() {
        new DBSource().deleteSyncStatus(1, SplashActivity.this);
        // The Handler uses the calling thread's looper. The runnable reposts itself, so
        // analyticsSyncWithServer first runs 60,000 ms after this call and then every 60,000 ms.
        final Handler handler = new Handler();

        // sync analytics with the server every minute
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                analyticsSyncWithServer();
                handler.postDelayed(this, 60 * 1000);
            }
        };

        handler.postDelayed(runnable, 60 * 1000);

        // A registration in progress with saved details resumes RegisterActivity at once. One
        // without saved details goes straight to manageHelp with no splash wait. Otherwise
        // splashThread starts the two-second wait.
        if (mySharedPreference != null && mySharedPreference.IsRegistrationInProgress()) {
            if (mySharedPreference.getRegistrationDetails() != null) {
                Register registrationDetails = mySharedPreference.getRegistrationDetails();

                Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                intent.putExtra(KEY_REGISTRATION_DATA, registrationDetails);
                intent.putExtra(KEY_SPLASH_SCREEN, 1);
                startActivity(intent);
                finish();

            } else {
                manageHelp();
            }
        } else {
            splashThread.start();
        }

        // The receiver is created after routing starts and then registered for both actions; on
        // "registrationComplete" it subscribes to the "global" messaging topic.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    SplashActivity.this.getApplicationContext().getSharedPreferences("firebase_token", 0);

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    /**
     * Shows the spinner while the content list is fetched. An empty list, a null reply or an
     * exception goes to onFailure, which hides the spinner and calls callMainActivity.
     */
    private void getAppContentDetails() {
        progressBar2.setVisibility(View.VISIBLE);
        DataSource dataSource = new DataSource(SplashActivity.this);
        dataSource.getAppContentDetails(new DataSource.JSONArrayApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        boolean validateToDownloadFiles = false;
                        // A missing directory or one with no files leaves the flag false, so the
                        // download starts.
                        File file = new File(MyUtils.getAppContentPath());
                        if (file.exists()) {
                            ArrayList<String> stringArrayList = getAllFileName(file);
                            if (stringArrayList != null && stringArrayList.size() > 0) {
                                validateToDownloadFiles = true;
                                // Each non-empty "file_name" is matched case-insensitively against
                                // every file name found under the directory, and the first one
                                // missing stops the loop. For example, server names a.mp4 and
                                // B.png match disk files A.MP4 and b.png, but a.mp4 alone triggers
                                // a download. Entries without a name are skipped.
                                for (int i = 0; i < jsonArray.length() && validateToDownloadFiles; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (isValid(jsonObject, "file_name")) {
                                        String fileName = jsonObject.getString("file_name");
                                        if (fileName != null && !fileName.equals("")) {
                                            boolean isFileNameExist = false;
                                            for (int j = 0; j < stringArrayList.size(); j++) {
                                                if (fileName.equalsIgnoreCase(stringArrayList.get(j))) {
                                                    isFileNameExist = true;
                                                    break;
                                                }
                                            }
                                            if (!isFileNameExist) {
                                                validateToDownloadFiles = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (validateToDownloadFiles) {
                            callMainActivity();
                        } else {
                            startDownload();
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
                // Hides the spinner after the success paths; the failure paths already hide it in
                // onFailure.
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar2.setVisibility(View.GONE);
                callMainActivity();
            }
        });

    }

    /**
     * Walks subdirectories recursively and collects bare file names without paths, so a name found
     * in two folders appears twice.
     */
    private ArrayList<String> getAllFileName(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<String>();
        File[] files = parentDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                inFiles.addAll(getAllFileName(file));
            } else {
                inFiles.add(file.getName());
            }
        }
        return inFiles;
    }
}
