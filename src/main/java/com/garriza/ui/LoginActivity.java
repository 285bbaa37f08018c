/*
 * Signs a user in, either with an email and password typed on screen or with a Google account,
 * then sends them to the main screen or back into registration. Both paths fill the shared user
 * field and call checkUserDataInLocalDb, which queries the local user table through a
 * ContentResolver and hands the cursor to performAction. performAction compares the stored row
 * with the entered details. When no local row is found it falls through to getRegisteredMail,
 * which asks the server through DataSource and repeats the same comparison on the returned user.
 * On success the login status, email, password and user count go into MySharedPreference before
 * MainActivity starts and this screen finishes; an unfinished registration reopens
 * RegisterActivity with the user as an extra.
 */
package com.garriza.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity that also receives button callbacks from MyCustomAlertDialog, of which only the
 * settings button does any work here.
 */
public class LoginActivity extends BaseActivity implements
        MyCustomAlertDialogCommunicator {
    /**
     * Keys for extras put on RegisterActivity intents: the User whose registration continues, a
     * marker set to 1 when the launch comes from this screen, and a marker set to 1 when the
     * account came from Google sign-in.
     */
    public static String KEY_REGISTRATION_DATA="data";
    public static String KEY_LOGIN_SCREEN="login";
    public static String KEY_FROM_GOOGLE_LOGIN="from_google_login";
    private static final String TAG = "LoginActivity";
    /**
     * Value written to preferences on a real login; skipLogin writes its negation, so a skipped
     * login is stored as false.
     */
    private static final boolean LOGIN_STATUS = true;
    public String sortOrder = "id ASC";
    private Button btnLogin;
    private TextView btnTesterLogin;

    private EditText etUserEmail;
    private EditText etUserPassword;
    private TextView tvForgotPassword;
    private TextView tvNewUser;
    private TextView tvRegistrationReqired;
    private LinearLayout.LayoutParams layoutParams;
    private RelativeLayout rvSkipButton;
    private TextView tvLogin;
    private LinearLayout llMainView;
    private LinearLayout llUserName, llUserPassword, llUserLogin, llLogin;
    private MyCustomAlertDialog alert;
    private MySharedPreference mSharedPreferences;
    private MyUtils utils;
    private int marginLeftRight = 0;
    private int marginTopBottom = 0;
    private ProgressBar progressBarLogin;
    private DataSource dataSource;
    /**
     * Holds the details being checked, whether typed or taken from Google. It is created once in
     * onCreate and reused for every attempt, so each path overwrites its email and password before
     * a lookup.
     */
    private User user;
    /**
     * Last row read from the local table by performAction, or null when the query found nothing;
     * null sends the check on to the server.
     */
    private User registeredUser;
    private Register registerData;
    private Register register;
    private LoaderManager lm;
    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
    /**
     * True only while the current attempt came from Google sign-in, when no password is known, so
     * both password comparisons are skipped. startLoginProcess sets it;
     * validateAndCheckLoginStatus and the tester button clear it.
     */
    private boolean isFromGoogleLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_new);
        // Read here so createParentUser can send the app name to the server later.
        app_name = RegisterActivity.getApplicationName(this);
        // Requests the email scope because the Google path logs in by email alone;
        // startLoginProcess reads account.getEmail().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        dataSource = new DataSource(this);
        user = new User();
        utils = new MyUtils();
        mSharedPreferences = new MySharedPreference(this);
        lm = getSupportLoaderManager();
        // setupViews needs utils already built because it reads the device width from it. The
        // alert is created afterwards and is used only from click handlers and callbacks.
        setupViews();
        alert = new MyCustomAlertDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void setupViews() {
        if (utils != null) {
            int size = utils.getDeviceWidth(LoginActivity.this);
            if (size != 0) {
                // Side margins are 15 percent of the device width, with the integer division done
                // first. A width of 1080 gives 1080/100 = 10, times 15 = 150, and 1079 also gives
                // 150. A width of 0 leaves both margins at 0.
                marginLeftRight = (size / 100) * 15;
                marginTopBottom = (int) getResources().getDimension(
                        R.dimen.login_screen_widget_top_bottom_margin);
            }
        }
        progressBarLogin = (ProgressBar) findViewById(R.id.progress_bar_login);
        btnTesterLogin = (TextView) findViewById(R.id.tester_login);
        btnTesterLogin.setOnClickListener(onClickListener);
        ImageView btnGoogle = (ImageView) findViewById(R.id.loginGoogle);
        btnGoogle.setOnClickListener(onClickListener);


        // One LayoutParams object is shared by the three input rows, so all of them get the same
        // margins.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeftRight, marginTopBottom,
                marginLeftRight, marginTopBottom);
        llLogin= (LinearLayout) findViewById(R.id.llLogin);
        llMainView = (LinearLayout) findViewById(R.id.ll_main_view);
        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llUserPassword = (LinearLayout) findViewById(R.id.llUserPassword);
        llUserLogin = (LinearLayout) findViewById(R.id.llLoginButton);
        rvSkipButton = (RelativeLayout) findViewById(R.id.rv_skip);
        tvLogin = (TextView) findViewById(R.id.tvLoginTitle);
        rvSkipButton.setVisibility(View.INVISIBLE);

        llUserName.setLayoutParams(layoutParams);
        llUserPassword.setLayoutParams(layoutParams);
        llUserLogin.setLayoutParams(layoutParams);

        etUserEmail = (EditText) findViewById(R.id.etLoginEmail);

        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        // Fields start empty; onResume clears them again each time the screen comes back.
        etUserEmail.setText("");
        etUserPassword.setText("");

        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvNewUser = (TextView) findViewById(R.id.tvNewUser);

        btnLogin.setOnClickListener(onClickListener);
        tvNewUser.setOnClickListener(onClickListener);
        tvForgotPassword.setOnClickListener(onClickListener);
        rvSkipButton.setOnClickListener(onClickListener);
        llMainView.setOnClickListener(onClickListener);

        tvRegistrationReqired = (TextView) findViewById(R.id.tv_registrationRequire);
        // The explanation link is hidden here, so its click handler below runs only if the view is
        // shown again.
        tvRegistrationReqired.setVisibility(View.GONE);
        tvRegistrationReqired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpForWhyRegistration(LoginActivity.this, "Why you should Sign Up?",
                        "If you want to see your Scoreboard/Rank then register yourself or you can skip this using SKIP button.");
            }
        });

        // Tapping the email field clears its error marker once the field holds text, so the error
        // set by validateAndCheckLoginStatus goes away when the user comes back to correct it.
        etUserEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etUserEmail.getText().toString().equals("")) {
                    etUserEmail.setError(null);
                }
            }
        });

        // Clears the password error on tap when the email field holds text.
        etUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etUserEmail.getText().toString().equals("")) {
                    etUserPassword.setError(null);
                }
            }
        });

        // The Done key on the password keyboard only hides the keyboard and does not start a
        // login, so the button still has to be pressed. Returning true marks Done as consumed;
        // other actions return false and keep their default handling.
        etUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AndroidUtilities.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds a dialog from a custom layout with the given header and body and an OK button that
     * dismisses it. The listener is attached after show, which is fine because it only runs on a
     * later click.
     */
    public void showPopUpForWhyRegistration(Context context, String Header, String Body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_up_why_registration, null);

        TextView tv_Header = (TextView) dialogView.findViewById(R.id.tv_Header_Text);
        TextView tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);

        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

        tv_Header.setText(Header);
        tv_Body.setText(Body);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(true);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * One listener is shared by all the clickable views and dispatches on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tester_login:
                    isFromGoogleLogin=false;
                    openTesterLoginScreen();
                    break;
                case R.id.rv_skip:
                    skipLogin();
                    break;
                case R.id.loginGoogle:
                    googleSignIn();
                    break;
                case R.id.btnLogin:
                    if (user != null) {
                        validateAndCheckLoginStatus();
                    }
                    break;
                case R.id.tvNewUser:
                    // Starts RegisterActivity with no extras; this screen stays on the back stack
                    // beneath it.
                    Intent intent = new Intent(getApplicationContext(),
                            RegisterActivity.class);
                    startActivity(intent);
                    break;

                case R.id.tvForgotPassword:
                    Intent intentForgotPassword = new Intent(getApplicationContext(),
                            ForgotPasswordActivity.class);
                    startActivity(intentForgotPassword);
                    break;
                // Tapping the background hides the keyboard, but only when one of the two input
                // fields has focus.
                case R.id.ll_main_view:
                    if (etUserEmail.hasFocus() || etUserPassword.hasFocus()) {
                        AndroidUtilities.hideKeyboard(v);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private void openTesterLoginScreen() {
        startActivity(new Intent(LoginActivity.this, TesterLoginActivity.class));
    }

    /**
     * Records a logged-out status, opens MainActivity and finishes this screen so Back does not
     * return to it.
     */
    private void skipLogin() {
        mSharedPreferences.saveLoginStatus(!LOGIN_STATUS);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, putting an error on that field and
     * focusing it: blank email, an email not matching Patterns.EMAIL_ADDRESS, then blank password.
     * The email is trimmed both for checking and for storage. The password is trimmed only for the
     * blank check and is stored as typed, so "  pass " keeps its spaces.
     */
    public void validateAndCheckLoginStatus() {
        if (etUserEmail.getText().toString().trim().equals("")) {
            etUserEmail.setError("Email can't be blank");
            etUserEmail.requestFocus();
            return;
        }
        if (!(Patterns.EMAIL_ADDRESS.matcher(etUserEmail.getText().toString().trim()).matches())) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
            return;
        }

        if (etUserPassword.getText().toString().trim().equals("")) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
            return;
        }
       // The progress bar is hidden again in each result branch of performAction or in the server
       // callbacks.
       progressBarLogin.setVisibility(View.VISIBLE);
        user.setLoginEmail(etUserEmail.getText().toString().trim());
        user.setPassword(etUserPassword.getText().toString());
        // Cleared so that a manual attempt made after a Google attempt still compares passwords.
        isFromGoogleLogin = false;
        checkUserDataInLocalDb();

    }

    /**
     * Runs a synchronous query on the calling thread for rows whose login_email equals the entered
     * email, ordered by id ascending. If either the email or the password is empty, the selection
     * argument becomes null instead of the email; both callers here set non-empty values.
     */
    private void checkUserDataInLocalDb() {
        ContentResolver contentResolver = LoginActivity.this.getContentResolver();

        String loginEmail = user.getLoginEmail();
        String loginPassword = user.getPassword();
        Cursor cursor = contentResolver.query(
                MyContract.User.CONTENT_URI,
                MyContract.User.PROJECTION_ALL,
                "login_email=?",
                new String[]{(!loginEmail.equals("") && !loginPassword
                        .equals("")) ? loginEmail : null}, "id ASC");

        // performAction takes over the cursor from here and closes it on every path.
        performAction(cursor);

    }

    /**
     * Reads every matching row in order and replaces registeredUser each time, so with duplicate
     * emails the row with the highest id wins. Columns are read by position, so the column order
     * of MyContract.User.PROJECTION_ALL must match these indexes.
     */
    public void performAction(Cursor cursor) {
        if ((cursor != null) && cursor.moveToFirst()) {
            Log.d(TAG, "performAction: 1  cursor is not null");

            while (!cursor.isAfterLast()) {
                registeredUser = new User();
                registeredUser.setId(cursor.getInt(0));

                // A row whose login email or password column is empty keeps only its id and user
                // count, with no email or password copied in.
                if (!(cursor.getString(1)).equals("")
                        && !cursor.getString(3).equals("")) {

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
                // The user count is set for every row, including rows that skipped the block
                // above.
                registeredUser.setNoOfUser(cursor.getInt(4));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            Log.d(TAG, "performAction: ..cursor is null");
            if (cursor != null) {
                cursor.close();
            }
            // A null or empty cursor clears registeredUser, which sends the check to the server
            // below.
            registeredUser = null;
        }
        // The email is compared ignoring case; the password is compared exactly, and only when the
        // attempt is not from Google. Either mismatch shows the invalid-details alert unless an
        // alert is already on screen, so repeated taps do not stack dialogs.
        if (user != null && registeredUser != null) {
            if (!user.getLoginEmail().equalsIgnoreCase(
                    registeredUser.getLoginEmail())) {
                if (!alert.myCustomAlertDialogShowing())
                alert
                        .showErrorAlertDialogBox(
                                getResources().getString(
                                        R.string.dialog_error_title),
                                getResources().getString(
                                        R.string.error_invalid_details));
                progressBarLogin.setVisibility(View.GONE);
            } else if (!user.getPassword().equals(
                    registeredUser.getPassword()) && !isFromGoogleLogin) {
                if (!alert.myCustomAlertDialogShowing())
                alert
                        .showErrorAlertDialogBox(
                                getResources().getString(
                                        R.string.dialog_error_title),
                                getResources().getString(
                                        R.string.error_invalid_details));
                progressBarLogin.setVisibility(View.GONE);
            } else {
                // Registration counts as complete only when the stored completed screen equals
                // RegisterActivity.KEY_LAST_REGISTRATION_SCREEN; the login is then saved and this
                // screen finishes. Otherwise RegisterActivity resumes with the stored user while
                // this screen stays underneath, where onResume will clear the fields or finish it
                // if DataHolder asks.
                if (registeredUser.getCompletedScreen_id() == RegisterActivity.KEY_LAST_REGISTRATION_SCREEN) {
                    mSharedPreferences.saveLoginStatus(LOGIN_STATUS);
                    mSharedPreferences.saveLoginEmail(registeredUser.getLoginEmail());
                    mSharedPreferences.saveLoginPassword(registeredUser.getPassword());
                    mSharedPreferences.saveNoOfUser(registeredUser.getNoOfUser());
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            RegisterActivity.class);
                    intent.putExtra(KEY_REGISTRATION_DATA, registeredUser);
                    intent.putExtra(KEY_LOGIN_SCREEN, 1);
                    startActivity(intent);
                }
                progressBarLogin.setVisibility(View.GONE);
            }
        } else {
            getRegisteredMail();
        }

    }

    /**
     * Asks the server through DataSource whether the entered email exists. The status comes back
     * as a string: "1" means found, and the user is compared as in performAction; "0" shows the
     * invalid-details alert; any other value shows the server's own error message. A failure shows
     * the no-network dialog, whose settings button is handled by responseOnSettingBtn.
     */
    public void getRegisteredMail() {
        progressBarLogin.setVisibility(View.VISIBLE);
        dataSource.getDataIfEmailExist(this, user, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                progressBarLogin.setVisibility(View.GONE);
                if (data instanceof Register) {
                    Register register = (Register) data;
                    if (register != null) {
                        if (register.getEmailAlreadyExistStatus().equals("1")) {
                            // The server's copy of the user, shadowing the field;
                            // LoginActivity.this.user is the one that holds the entered details.
                            User user = register.getUser();
                            if (!LoginActivity.this.user.getLoginEmail().equalsIgnoreCase(user.getLoginEmail())) {
                                if (!alert.myCustomAlertDialogShowing())
                                alert
                                        .showErrorAlertDialogBox(
                                                getResources().getString(
                                                        R.string.dialog_error_title),
                                                getResources().getString(
                                                        R.string.error_invalid_details));

                            } else if (!LoginActivity.this.user.getPassword().equals(
                                    user.getPassword()) && !isFromGoogleLogin) {
                                if (!alert.myCustomAlertDialogShowing())
                                alert
                                        .showErrorAlertDialogBox(
                                                getResources().getString(
                                                        R.string.dialog_error_title),
                                                getResources().getString(
                                                        R.string.error_invalid_details));

                            } else {
                                if (user.getCompletedScreen_id() == RegisterActivity.KEY_LAST_REGISTRATION_SCREEN) {
                                    mSharedPreferences.saveLoginStatus(LOGIN_STATUS);
                                    mSharedPreferences.saveLoginEmail(user.getLoginEmail());
                                    mSharedPreferences.saveLoginPassword(user.getPassword());
                                    // Unlike the local path, the user count is saved as a fixed 1
                                    // rather than read from the record.
                                    mSharedPreferences.saveNoOfUser(1);
                                    Intent intent = new Intent(getApplicationContext(),
                                            MainActivity.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    Intent intent = new Intent(getApplicationContext(),
                                            RegisterActivity.class);
                                    intent.putExtra(KEY_REGISTRATION_DATA, user);
                                    intent.putExtra(KEY_LOGIN_SCREEN, 1);
                                    startActivity(intent);
                                }

                            }
                            // Runs after the comparison, whichever branch was taken. If the server
                            // user has a non-empty email and password, it is written to the local
                            // table through DBService, so the next attempt with this email can be
                            // answered by the local query. It is marked as registered locally only
                            // when the saved login status is already true, which the success
                            // branch above sets just before.
                            if (user != null) {
                                if (!user.getEmail().equals("")
                                        && !user.getPassword().equals("")) {
                                    ArrayList<User> users = new ArrayList<User>();
                                    if (mSharedPreferences.getLoginStatus()) {
                                        user.setRegisteredInLocalStatus(1);
                                    }
                                    users.add(0, user);
                                    register.setUsers(users);
                                    mSharedPreferences.saveLoginEmail(user.getLoginEmail());
                                    DBService.actionInitializeUser(LoginActivity.this, register);
                                }
                            }
                        } else if (register.getEmailAlreadyExistStatus().equals("0")) {
                            alert
                                    .showErrorAlertDialogBox(
                                            getResources().getString(
                                                    R.string.dialog_error_title),
                                            getResources().getString(
                                                    R.string.error_invalid_details));
                        } else {
                            String msg = register.getErrorMsg();
                            alert.showErrorAlertDialogBox(
                                    getResources().getString(R.string.dialog_error_title),
                                    msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                alert.showDialogNoNetworkBox(
                        getResources().getString(R.string.alert_text),
                        getResources()
                                .getString(R.string.error_no_connection)
                );
                progressBarLogin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * OK presses on the custom alert need no follow-up here.
     */
    @Override
    public void responseOnOkBtn() {

    }

    /**
     * The settings button on the no-network dialog opens the Wi-Fi settings through MyUtils.
     */
    @Override
    public void responseOnSettingBtn() {
        MyUtils.goToWifiSetting(this);
    }

    /**
     * Yes presses on the custom alert need no follow-up here.
     */
    @Override
    public void responseOnYesBtn() {

    }

    @Override
    public void onBackPressed() {

        final MyStandardDialog dialog = new MyStandardDialog(this);
        dialog.show();
    }

    /**
     * Non-static inner dialog so its buttons can reach the enclosing activity: Yes finishes
     * LoginActivity, No dismisses the dialog, and Neutral opens a market details URI through
     * ACTION_VIEW.
     */
    public class MyStandardDialog extends Dialog {
        Context context;
        private Button btnYes;
        private Button btnNo;
        private Button btnNeutral;

        public MyStandardDialog(Context context) {
            super(context);
            this.context = context;
            // Android requires window features to be requested before setContentView, so this call
            // must stay ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            this.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
            setContentView(R.layout.main_activity_dialog);

            btnYes = (Button) findViewById(R.id.btnYes);
            btnNo = (Button) findViewById(R.id.btnNo);
            btnNeutral = (Button) findViewById(R.id.btnNeutral);

            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes the activity behind the dialog.
                    LoginActivity.this.finish();
                }
            });

            btnNeutral.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id=com.garriza.aupInteractive"));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Clears the fields each time the screen returns, for example after RegisterActivity. If
        // another screen has set the DataHolder flag, this screen closes; the flag is reset first
        // so it takes effect only once.
        super.onResume();
        if (etUserEmail != null)
            etUserEmail.setText("");
        if (etUserPassword != null)
            etUserPassword.setText("");
        if (DataHolder.getInstance().isFinishLoginActivity()) {
            DataHolder.getInstance().setFinishLoginActivity(false);
            finish();
        }
    }

    /**
     * The client is built in onCreate, and request code 0 identifies its result in
     * onActivityResult.
     */
    GoogleSignInClient mGoogleSignInClient;
    SignInButton signInButton;
    Button signOut;
    int RC_SIGN_IN = 0;

    /**
     * Launches the Google account chooser, whose result comes back through onActivityResult.
     */
    public void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }

    public String app_name = "";


    /**
     * getResult rethrows a failed or cancelled sign-in as ApiException, which is only logged, so
     * the screen stays as it was and shows no message. A null account likewise does nothing.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, continue login with the account's email.
            if (account != null) {
                startLoginProcess(account.getEmail());
            }
        } catch (ApiException e) {
            Log.d(TAG, "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * True only when the object and the key are both non-null and the key is present with a value
     * other than JSON null.
     */
    private static boolean isValid(JSONObject json_response, String key) {
        return (json_response != null && key != null && (json_response.has(key) && !json_response.isNull(key)));
    }

    /**
     * Both the login email and the contact email are set to the account email. The password
     * becomes the literal string "null", so it passes the non-empty check in
     * checkUserDataInLocalDb, and isFromGoogleLogin makes both password comparisons skip it.
     */
    private void startLoginProcess(String loginEmail) {
        isFromGoogleLogin = true;
        user.setLoginEmail(loginEmail.trim());
        user.setEmail(loginEmail.trim());
        user.setPassword("null");
        checkUserDataInLocalDb();
    }

    /**
     * Registers a new parent user on the server with the app name and the current user. When the
     * status is anything but "1", the email is new: its login email is copied into the user held
     * by DataHolder's register, the completed screen is reset to 0, the leaderboard key and email
     * are saved, the user is stored locally and registration opens. Status "1" shows the
     * email-exists alert. On failure, a missing connection is told apart from any other error.
     */
    public void createParentUser() {
        dataSource.createParentUser(this, app_name, user, true, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof Register) {
                    register = (Register) data;
                    if (user != null && register != null) {
                        if (!register.getEmailAlreadyExistStatus().equals("1")) {
                            // DataHolder's register must already hold a user, or this call fails.
                            DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());

                            user.setCompletedScreen_id(0);
                            mSharedPreferences.saveLoginIdForLeaderBoard(register.getLoinKey());
                            mSharedPreferences.saveLoginEmail(user.getLoginEmail());
                            ArrayList<User> users = new ArrayList<User>();
                            users.add(user);
                            register.setUsers(users);
                            DBService.actionInitializeUser(LoginActivity.this, register);
                            openRegistrationSection3();
                        } else {
                            alert
                                    .showErrorAlertDialogBox(
                                            getResources().getString(
                                                    R.string.dialog_error_title),
                                            getResources().getString(
                                                    R.string.alert_email_exist));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!AndroidUtilities
                        .isConnectionAvailable(LoginActivity.this)) {
                    alert.showDialogNoNetworkBox(
                            getResources().getString(R.string.alert_text),
                            getResources()
                                    .getString(R.string.error_no_connection)
                    );
                } else {
                    alert
                            .showErrorAlertDialogBox(
                                    getResources()
                                            .getString(
                                                    R.string.alert_something_wrong_title),
                                    getResources()
                                            .getString(
                                                    R.string.alert_something_wrong_msg));

                }
            }
        });
    }

    /**
     * Sends the same extras as the unfinished-registration path plus KEY_FROM_GOOGLE_LOGIN set to
     * 1; this screen is not finished, so it stays underneath.
     */
    private void openRegistrationSection3() {
        Intent intent = new Intent(getApplicationContext(),
                RegisterActivity.class);
        intent.putExtra(KEY_REGISTRATION_DATA, user);
        intent.putExtra(KEY_LOGIN_SCREEN, 1);
        intent.putExtra(KEY_FROM_GOOGLE_LOGIN, 1);
        startActivity(intent);
    }
}
