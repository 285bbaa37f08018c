/*
 * Runs a multi-step sign-up flow on one Android screen by switching which of several stacked
 * layouts is visible. The steps are an account step (login email and password), a personal-details
 * step (name, phone with dialling code, gender, birth date) and a profile step (profession, study
 * details, country/state/city, area). Each step's button validates its input into one shared User,
 * stores it locally through DBService and posts it as JSON through DataSource; server callbacks
 * then fill spinners from the Register held by DataHolder and reveal the next layout. Country,
 * state and city form a chain in which each pick fetches the next level's list. lastActiveScreen
 * and three dialog flags decide where back presses, retries and the shared alert dialog's answers
 * lead.
 */
package com.garriza.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.ClassName;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.Course;
import com.garriza.model.loginmodule.Department;
import com.garriza.model.loginmodule.ISDCode;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.School;
import com.garriza.model.loginmodule.Section;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.model.loginmodule.Year;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The screen hosts every registration step, receives cursor-loader callbacks for reading a stored
 * user row, and implements the custom alert dialog's communicator so that dialog buttons report
 * back through the responseOn* methods below.
 */
public class RegisterActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, MyCustomAlertDialogCommunicator {

    public final static String TAG = "RegisterActivity";

    public static final String USER_DATA = "user_data";
    private static final int ITEMLIST_LOADER = 1;
    /**
     * These values are stored as the user's completed-screen id, and onCreate switches on them to
     * resume a login. 0 is set after the account step, 1 (SCREEN1_id + 1) after personal details,
     * and KEY_LAST_REGISTRATION_SCREEN (2) after the final profile step in
     * validateRegisterScreen4.
     */
    public static final int KEY_REGISTRATION_SCREEN1_id = 0;
    public static final int KEY_REGISTRATION_SCREEN3_id = 1;
    public static final int KEY_REGISTRATION_SCREEN4_id = 2;
    public static int KEY_LAST_REGISTRATION_SCREEN = 2;

    public static String PREF_NAME = "activity_register";
    /**
     * Written as the user's registered-in-local status when the final step is submitted; the
     * companion field below has no initialiser, so it holds the int default 0.
     */
    public static int PREF_KEY_USER_SAVE_IN_LOCAL = 1;
    public static int PREF_KEY_USER_NOT_SAVE_IN_LOCAL;

    /**
     * Holds the latest Register, either received in a server callback or read from the
     * splash-screen intent; onPause saves registration progress only when this is non-null.
     */
    private Register register;
    private MySharedPreference mySharedPreference;

    /**
     * The one mutable record that every step and spinner listener writes into; it is serialised to
     * JSON at each submit and saved in onPause, so the listeners and click handlers must all
     * target this same instance.
     */
    private User user;
    /**
     * Set once the final step has been submitted; from then on the retry button resends finalJson
     * instead of re-showing the last screen.
     */
    public boolean KEY_GO_TO_MAINACTIVITY = false;

    /**
     * The most recent payloads sent to the server, kept so a retry can resend the final one;
     * onDestroy resets both to empty.
     */
    public String finalJson = "";
    public String form1Json = "";
    public String app_name = "";

    /**
     * The outer container wrapping all step layouts; hideAllRegisterScreen makes it invisible
     * while the no-connection view is shown.
     */
    private FrameLayout flUserRegister;
    private LinearLayout llUserRegisterScreen1;
    private LinearLayout llUserSelectionScreen2;
    private LinearLayout llSectionScreenBottom;
    private LinearLayout llUserRegistrationSection3;
    private LinearLayout llUserRegistrationSection4;
    private LinearLayout llUserRegistrationSection5;

    private LinearLayout llEmail;
    private LinearLayout llSchool;
    private LinearLayout llClass;
    private LinearLayout llSection;
    private LinearLayout llNoOfUser;
    private LinearLayout llCollege;
    private LinearLayout llCourse;
    private LinearLayout llYear;
    private LinearLayout llDepartment;
    private LinearLayout llProfession;
    private LinearLayout llProfessionOther;
    private LinearLayout llCourseOther;
    private LinearLayout llYearOther;
    private LinearLayout llDepartmentOther;
    private LinearLayout llSpecialisation;
    private LinearLayout llLogout;

    private LinearLayout llArea;
    private LinearLayout llCountry;
    private LinearLayout llState;
    private LinearLayout llCity;

    private TextView tvArea;
    private TextView tv_mandatory;

    private RadioButton radioSexButton;
    private RadioGroup rgSexGroup;
    private RadioButton rbtnMale;
    private RadioButton rbtnFemale;
    private ImageView ivDob;
    private LinearLayout llDate;
    private TextView tvMonth;
    private Spinner spCountry;
    private Spinner spState;
    private Spinner spCity;
    private Spinner spinnerClass;
    private Spinner spinnerSection;

    private Spinner spStudyIn;
    private Spinner spISDCode;

    private TextView tvSection5UserNo;
    private EditText etOrganization;
    private EditText etName, etEmail;
    private LinearLayout llPhone;
    private EditText etPhone;
    private EditText etEnterSchool;
    private EditText etClass;
    private EditText etSection;
    private EditText etCollege;
    private EditText etArea;
    private EditText etProfessionOther;
    private EditText etCourseOther;
    private EditText etYearOther;
    private EditText etDepartmentOther;
    private EditText etSpecialisation;

    private Spinner spSchool;
    private Spinner spClass;
    private Spinner spSection;
    private Spinner spNoOfUser;
    private Spinner spProfession;
    private Spinner spCourse;
    private Spinner spYear;
    private Spinner spDepartment;
    /**
     * Server ids read from the Register lists at the selected spinner index, then passed as the
     * parent id when the next level's list is fetched.
     */
    private String selectedSectionId;
    private String selectedInstituteId;
    private String selectedClassId;
    private String selectedCountryId;
    private String selectedStateId;
    private String selectedCityId;
    /**
     * Spinner positions, not server ids; the add*List methods re-apply them after rebuilding an
     * adapter, and 0 means the placeholder entry, i.e. nothing chosen.
     */
    private int selectedProfessionId;
    private int selectedCourseId;
    private int selectedYearId;
    private int selectedDepartmentId;
    /**
     * Positions that survive list rebuilds: addStateList and addCityList re-select them after a
     * fetch, while a fresh country pick resets the state and city positions to 0.
     */
    private int selectedCountryPosition;
    private int selectedStatePosition;
    private int selectedCityPosition;
    private int selectedISDCodeId;

    private Button btnSubmitScreen1;
    private Button btnNextScreen2;
    private Button btnNextScreen3;
    private Button btnNextScreen4;
    private Button btnNextScreen5;
    private Button btnSkipScreen1;
    private Button btnSkipScreen3;
    private Button btnSkipScreen4;
    private Button btnFirst;
    private Button btnSecond;
    private Button btnLogout;
    private LinearLayout ll_new_logout;

    private EditText etConfirmPassword;
    private EditText etUserEmail;
    private EditText etUserPassword;
    private TextView tvSkipScreen2;
    private TextView tvSkipScreen5;

    private View viewError;
    private ContentLoadingProgressBar clpProgress;
    private TextView spinnerDefaultText;
    private TextView spinnerErrorText;
    private TextView dateView;
    private EditText tvGender;
    private Calendar calendar;
    private DatePicker datePicker;
    private MyUtils utils;
    private DataSource dataSource;
    /**
     * Image-loading options shared by all instances: transparent drawables while loading, for
     * empty URIs and on failure, cached in memory and on disc, decoded as RGB_565.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent)
            .showImageOnFail(R.drawable.transparent).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Request code matched in onActivityResult to recognise the result of an image pick.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * "profile" routes a picked image path to the profile image; any other value routes it to the
     * ID-card image.
     */
    private String upload_image_type = "";
    private String profileImgPath = "";
    private String idCardImgPath = "";
    private int imageWidth;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Each counter increments on every onItemSelected call of its spinner. Several listeners
     * ignore the call that brings a count to 1, which Android fires when an adapter is first
     * attached, so only later selections take effect.
     */
    int checkFlagISDCode = 0;
    int checkFlagDepartment = 0;
    int checkFlagYear = 0;
    int checkFlagCourse = 0;
    int checkFlagProfession = 0;
    int checkFlagCountry = 0;
    int checkFlagState = 0;
    int checkFlagCity = 0;
    int checkFlagStudyIn = 0;
    int checkFlagSchool = 0;
    int checkFlagClass = 0;

    int checkFlagSection = 0;
    int checkFlagNoOfUser = 0;

    int currentUserNo = 1;
    /**
     * Set from the local database in validateRegisterScreen3; a non-zero value becomes the user's
     * id before the local update.
     */
    int currentUserId = 0;
    int fromUserScreen = 0;
    int fromUserInfoScreen = 0;
    boolean fromLoginScreen = false;
    boolean fromSplashScreen = false;

    MyCustomAlertDialog alert;

    /**
     * Computed in setupViews from the device width; both stay 0 when the width cannot be read.
     */
    private int paddingLeftRight = 0;
    private int paddingTopBottom = 0;
    private int leftRightPaddingRatio = 15;

    /**
     * Before the shared alert is shown, exactly one of these is set true and the other two false,
     * so the single responseOnYesBtn/responseOnOkBtn callbacks know which dialog answered.
     */
    private boolean isDialogForRegConfirmation = false;
    private boolean isDialogForExitConfirmation = false;
    private boolean isDialogForLogoutConfirmation = false;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * 0 means the account step, 1 the personal-details step and 2 the profile step; onBackPressed
     * and showAllRegisterScreen branch on it.
     */
    private int lastActiveScreen = 0;


    /**
     * One listener serves every button and the step containers, dispatching on view id; the
     * containers' ids match no case, so taps on their background do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Leaves registration without an account: the user is marked logged out with
                // registration still in progress.
                case R.id.btn_skip_screen_ono:
                    skipToMainActivityBeforeSignUp();
                    break;

                case R.id.tvSkipScreen5:
                    finish();
                    break;

                case R.id.btnSubmitScreen1:
                    getAndSubmitParentUserSignUpData();

                case R.id.btnNextScreen2:
                    // The user count is fixed at 1 here and persisted, so later screens that read
                    // the saved count see one user.
                    user.setNoOfUser(1);
                    mySharedPreference.saveNoOfUser(user.getNoOfUser());
                    break;

                case R.id.btnNextScreen3:
                    // Collects the personal-details step into user. The contact email is copied
                    // from the login email because openRegistrationSection3 hides the email row;
                    // when the dialling-code spinner has no adapter items, getSelectedItem is null
                    // and the code falls back to "".
                    user.setName(etName.getText().toString().trim());
                    user.setEmail(user.getLoginEmail());
                    user.setPhone(etPhone.getText().toString().trim());
                    user.setGender(getUserSexGroup());
                    if (spISDCode.getSelectedItem()!=null)
                        user.setIsd_code(spISDCode.getSelectedItem().toString());
                    else
                        user.setIsd_code("");
                    validateRegisterScreen3(user);
                    break;

                case R.id.btnNextScreen4:
                    // Clears the mandatory hint, then takes school and area from their text fields
                    // and empties every college-related field (course, year, department, their
                    // free-text variants and specialisation), overwriting whatever the spinner
                    // listeners stored, before the final submit.
                    tv_mandatory.setVisibility(View.GONE);
                    user.setSchool(etEnterSchool.getText().toString());
                    user.setArea(etArea.getText().toString().trim());
                    user.setProfession_other("");
                    user.setCollege("");
                    user.setCourse("");
                    user.setCourse_other("");
                    user.setYear("");
                    user.setYear_other("");
                    user.setDepartment("");
                    user.setDepartment_other("");
                    user.setSpecialisation("");
                    validateRegisterScreen4(user);
                    break;


                // All three skip controls share one exit that treats sign-up as completed, marking
                // the user logged in.
                case R.id.btn_skip_screen_three:
                case R.id.tvSkipScreen2:
                case R.id.btn_skip_screen_four:
                    skipToMainActivityAfterSignUpSuccessful();
                    break;

                case R.id.btnFirst:
                    // Retry button on the no-connection view. With a connection it hides the error
                    // and either resends the final payload, if the last step was already
                    // submitted, or restores the step recorded in lastActiveScreen; without one
                    // the error view stays and the steps remain hidden.
                    if (AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                        viewError.setVisibility(View.INVISIBLE);
                        if (KEY_GO_TO_MAINACTIVITY) {
                            sendFullSignUpDetailsToServer(finalJson);
                        } else {
                            showAllRegisterScreen();
                        }
                    } else {
                        viewError.setVisibility(View.VISIBLE);
                        hideAllRegisterScreen();
                    }
                    break;

                case R.id.btnSecond:
                    MyUtils.goToWifiSetting(RegisterActivity.this);
                    break;

                // Both the calendar icon and the date row open the birth-date picker.
                case R.id.ivDob:
                case R.id.llDate:
                    setDate(v);
                    break;
            }
        }
    };

    /**
     * DatePicker months run 0–11, so one is added before storing; picking 5 March 2001 gives
     * monthOfYear 2 and calls setDate(2001, 3, 5).
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
            setDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Marks the user logged out while registration is still in progress, then opens the main
     * screen.
     */
    private void skipToMainActivityBeforeSignUp() {
        mySharedPreference.saveLoginStatus(false);
        mySharedPreference.setRegistrationProgressStatus(true);
        Intent MainActivity = new Intent(getApplicationContext(), MainActivity.class);
        MainActivity.setAction(Intent.ACTION_MAIN);
        MainActivity.addCategory(Intent.CATEGORY_HOME);
        // setFlags replaces the whole flag set, so the flags in effect are NEW_TASK and
        // CLEAR_TASK, which start the main screen in a fresh task and drop this screen from the
        // back stack.
        MainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(MainActivity);
        finish();
    }


    /**
     * Same hand-off as the skip before sign-up, except the login status is saved as true because
     * an account already exists.
     */
    private void skipToMainActivityAfterSignUpSuccessful() {
        mySharedPreference.saveLoginStatus(true);
        mySharedPreference.setRegistrationProgressStatus(true);
        Intent MainActivity = new Intent(getApplicationContext(), MainActivity.class);
        MainActivity.setAction(Intent.ACTION_MAIN);
        MainActivity.addCategory(Intent.CATEGORY_HOME);
        MainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(MainActivity);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one layout contains every step; setupViews hides them all and the branch below
        // reveals the one to start on.
        setContentView(R.layout.user_register_screen1);
        // The Google client is kept so that logging out also signs the account out of Google.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        utils = new MyUtils();
        app_name = getApplicationName(this);
        mySharedPreference = new MySharedPreference(this);

        // Cleared on entry; goToMainActivity and the exit confirmation set it back to true.
        DataHolder.getInstance().setFinishLoginActivity(false);

        dataSource = new DataSource(this);
        alert = new MyCustomAlertDialog(this);

        setupViews();
        // The launch source comes from int extras equal to 1; with neither extra present both
        // default to 0, which leads to a fresh registration on the first step.
        fromLoginScreen = (getIntent().getIntExtra(LoginActivity.KEY_LOGIN_SCREEN, 0)) == 1;
        fromSplashScreen = (getIntent().getIntExtra(SplashActivity.KEY_SPLASH_SCREEN, 0)) == 1;
        user = new User();

        // Resuming from login: the user parcel carries the completed-screen id. Id 0 refetches
        // account data and shows personal details; id 1 restores birth date and gender, then
        // fetches profile data, whose success callback opens the profile step.
        if (fromLoginScreen) {
            mySharedPreference.setRegistrationProgressStatus(true);
            // Replaces the blank User created above with the one passed by the login screen, so
            // later steps write into the restored record.
            user = getIntent().getParcelableExtra(LoginActivity.KEY_REGISTRATION_DATA);

            etName.setText(user.getName());
            etEnterSchool.setText(user.getSchool());
            etPhone.setText(user.getPhone());
            tvMonth.setText(getResources().getString(R.string.default_enter_dob));
            switch (user.getCompletedScreen_id()) {
                case RegisterActivity.KEY_REGISTRATION_SCREEN1_id:
                    lastActiveScreen = 1;
                    getScreen3DataForExistingUser();
                    openRegistrationSection3();
                    break;
                case RegisterActivity.KEY_REGISTRATION_SCREEN3_id:
                    lastActiveScreen = 2;
                    // Stored dates use year-month-day; convertToDate turns them into
                    // day-month-year for display.
                    tvMonth.setText(convertToDate(user.getDateOfBirth()));
                    if (user.getGender().equalsIgnoreCase("male")) {
                        rbtnMale.setChecked(true);
                        rbtnFemale.setChecked(false);
                    } else if (user.getGender().equalsIgnoreCase("female")) {
                        rbtnMale.setChecked(false);
                        // Checking the female button is what the RadioGroup reports to
                        // getUserSexGroup; the selected state only affects drawing.
                        rbtnFemale.setSelected(true);
                        rbtnFemale.setChecked(true);
                    }
                    getScreen4DataForExistingUser();
                    break;
            }

        } else if (fromSplashScreen) {
            // Resuming from the splash screen: the extra holds a whole Register, and its user
            // supplies the fields; this path always restarts at the personal-details step.
            register = getIntent().getParcelableExtra(LoginActivity.KEY_REGISTRATION_DATA);
            user = register.getUser();

            etName.setText(user.getName());
            etEnterSchool.setText(user.getSchool());
            etPhone.setText(user.getPhone());
            // A null or empty stored birth date shows the placeholder text instead of a converted
            // date.
            if (user.getDateOfBirth()!=null && !user.getDateOfBirth().equals("")) {
                tvMonth.setText(convertToDate(user.getDateOfBirth()));
            } else {
                tvMonth.setText(getResources().getString(R.string.default_enter_dob));
            }

            if (user.getGender().equalsIgnoreCase("male")) {
                rbtnMale.setChecked(true);
                rbtnFemale.setChecked(false);
            } else if (user.getGender().equalsIgnoreCase("female")) {
                rbtnMale.setChecked(false);
                rbtnFemale.setSelected(true);
                rbtnFemale.setChecked(true);
            }
            getScreen3DataForExistingUser();
            openRegistrationSection3();
        } else {
            // A fresh registration shows only the account step.
            llUserRegisterScreen1.setVisibility(View.VISIBLE);
        }

        // Each watcher below restores its row's normal background as soon as the text changes,
        // removing any mandatory-field highlight from an earlier attempt.
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llArea.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etProfessionOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llProfessionOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCollege.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llCollege.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCourseOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llCourseOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etYearOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llYearOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDepartmentOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llDepartmentOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSpecialisation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llSpecialisation.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Stores the position and code text on every call, including the first one fired when
        // addISDCodeList attaches its adapter, so the user always holds the visible code.
        spISDCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedISDCodeId = i;
                user.setIsd_code(spISDCode.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The first call is ignored. Later picks of a real department (position above 0) reset the
        // row background and clear user.department; the position itself is remembered, even 0, for
        // addDepartmentList to re-apply.
        spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagDepartment++;
                if (checkFlagDepartment > 1) {
                    if (i != 0) {
                        llDepartment.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        user.setDepartment("");
                    }
                    selectedDepartmentId = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same pattern as the department spinner: the first call is ignored and later picks are
        // remembered by position for addYearList.
        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagYear++;
                if (checkFlagYear > 1) {
                    if (i != 0) {
                        llYear.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        user.setYear("");
                    }
                    selectedYearId = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same pattern again, feeding addCourseList when the list is rebuilt.
        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagCourse++;
                if (checkFlagCourse > 1) {
                    if (i != 0) {
                        llCourse.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        user.setCourse("");
                    }
                    selectedCourseId = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // A real profession pick stores its name, shows the school, class and section rows, and
        // resets and hides every college-related row. The setSelection(0) calls make the course,
        // year and department listeners fire again, which then record position 0.
        spProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagProfession++;
                if (checkFlagProfession > 1) {
                    if (i != 0) {
                        llProfession.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        user.setProfession(spProfession.getSelectedItem().toString());

                        llSchool.setVisibility(View.VISIBLE);
                        llClass.setVisibility(View.VISIBLE);
                        llSection.setVisibility(View.VISIBLE);
                        etProfessionOther.setText("");
                        etCollege.setText("");

                        spCourse.setSelection(0);
                        user.setCourse("");
                        etCourseOther.setText("");

                        spYear.setSelection(0);
                        user.setYear("");
                        etYearOther.setText("");

                        spDepartment.setSelection(0);
                        user.setDepartment("");
                        etDepartmentOther.setText("");

                        etSpecialisation.setText("");
                        llProfessionOther.setVisibility(View.GONE);
                        llCollege.setVisibility(View.GONE);
                        llCourse.setVisibility(View.GONE);
                        llCourseOther.setVisibility(View.GONE);
                        llYear.setVisibility(View.GONE);
                        llYearOther.setVisibility(View.GONE);
                        llDepartment.setVisibility(View.GONE);
                        llDepartmentOther.setVisibility(View.GONE);
                        llSpecialisation.setVisibility(View.GONE);

                        llProfessionOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCollege.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCourse.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCourseOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llYear.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llYearOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llDepartment.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llDepartmentOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llSpecialisation.setBackgroundResource(R.drawable.user_registration_credential_bg);
                    }
                    selectedProfessionId = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Delegated to spCountrySelected so addCountryList can run the same logic directly after
        // choosing a default.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spCountrySelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // After the first call, a real state pick records its position and, unless this selection
        // was the one addStateList just restored, resets the city. The state id is read at the
        // same index in DataHolder's list, which lines up because the placeholder sits at index 0
        // in both. The cities are then fetched.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagState++;
                if (checkFlagState > 1) {
                    if (i != 0) {
                        llState.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        selectedStatePosition = i;
                        if (!fromSelectState) {
                            selectedCityPosition = 0;
                            spCity.setSelection(0);
                        }
                        user.setState(spState.getSelectedItem().toString());
                        selectedStateId = DataHolder.getInstance().getRegister().getStates().get(i).getId();
                        getCities("reg_part3", selectedStateId);
                    }
                }
                // Cleared on every call, so only the first selection after an addStateList rebuild
                // counts as a restore.
                fromSelectState = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Has no first-call guard. A real city pick records its position and id, then rebuilds the
        // study-in spinner, which resets that choice.
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagCity++;
                if (i != 0) {
                    llCity.setBackgroundResource(R.drawable.user_registration_credential_bg);
                    selectedCityPosition = i;
                    selectedCityId = DataHolder.getInstance().getRegister().getCities().get(i).getId();
                    user.setCity(spCity.getSelectedItem().toString());
                    addInstitute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spStudyIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagStudyIn++;
                // Position 0 is the placeholder, so only a real choice is written to the user.
                if (i != 0) {
                    user.setStudyIn(spStudyIn.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The school name is stored on every call, even the placeholder; only after the first call
        // does a real pick fetch that school's classes with the "reg_part5" request.
        spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagSchool++;
                user.setSchool(spSchool.getSelectedItem().toString());
                if (checkFlagSchool > 1) {
                    if (i != 0) {
                        selectedInstituteId = DataHolder.getInstance().getRegister().getSchools().get(i).getId();
                        getClassName("reg_part5", selectedInstituteId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Mirrors the school spinner one level down: a real class pick fetches its sections with
        // "reg_part6".
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagClass++;
                user.setClass_name(spClass.getSelectedItem().toString());
                if (checkFlagClass > 1) {
                    if (i != 0) {
                        selectedClassId = DataHolder.getInstance().getRegister().getClassNames().get(i).getId();
                        getSections("reg_part6", selectedClassId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // These two spinners use fixed resource arrays; position 0 is treated as the placeholder
        // and never stored.
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    user.setClass_name(spinnerClass.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    user.setSection(spinnerSection.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                checkFlagSection++;

                if (i != 0) {
                    user.setSection(spSection.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The items are "1" to "7" from addNoOfUser, so the parse always receives a digit; the
        // count is persisted on each call, including the one fired when the adapter is attached.
        spNoOfUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagNoOfUser++;
                user.setNoOfUser(Integer.parseInt(String.valueOf(spNoOfUser.getSelectedItem())));
                mySharedPreference.saveNoOfUser(user.getNoOfUser());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * The first call only counts. Afterwards a real pick records its position and, unless
     * addCountryList triggered it, resets state and city to their placeholders. It then reads the
     * country id at the same index and fetches that country's states with "reg_part2".
     */
    private void spCountrySelected(int i) {
        checkFlagCountry++;
        if (checkFlagCountry > 1) {
            if (i != 0) {
                llCountry.setBackgroundResource(R.drawable.user_registration_credential_bg);
                selectedCountryPosition = i;
                if (!fromAddCountry) {
                    spState.setSelection(0);
                    spCity.setSelection(0);
                    selectedStatePosition = 0;
                    selectedCityPosition = 0;
                }
                if (spCountry.getSelectedItem().toString() != null) {
                    user.setCountry(spCountry.getSelectedItem().toString());
                }
                selectedCountryId = DataHolder.getInstance().getRegister().getCountries().get(i).getId();
                getStates("reg_part2", selectedCountryId);
            }
        }
        // Cleared whatever the outcome, so only the call directly after addCountryList keeps the
        // remembered state and city positions.
        fromAddCountry = false;
    }

    /**
     * Binds every view, sets the side padding and the default row visibility, wires the shared
     * click listener and hides all steps; onCreate picks which step to reveal afterwards.
     */
    private void setupViews() {
        if (utils != null) {
            int deviceWidth = utils.getDeviceWidth(this);
            if (deviceWidth != 0) {
                // Integer division keeps whole percents: a width of 1080 gives 1080/100 = 10, so
                // each side gets 15 × 10 = 150 px; a width of 1079 also gives 150.
                paddingLeftRight = leftRightPaddingRatio * (deviceWidth / 100);
                paddingTopBottom = (int) getResources().getDimension(R.dimen.login_screen_top_bottom_padding);
            }
        }

        imageWidth = (int) (getResources().getDimension(R.dimen.user_selection_screen_profile_width));
        // A square layout of the profile-image width with a 16 px top margin.
        layoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        layoutParams.setMargins(0, 16, 0, 0);

        clpProgress = (ContentLoadingProgressBar) findViewById(R.id.clpProgress);

        viewError = findViewById(R.id.error);
        viewError.setVisibility(View.INVISIBLE);
        btnFirst = (Button) findViewById(R.id.btnFirst);
        btnSecond = (Button) findViewById(R.id.btnSecond);

        btnLogout = (Button) findViewById(R.id.btn_logout);
        // Both logout controls set only the logout flag before opening the shared dialog, so its
        // Yes answer is routed to logout in responseOnYesBtn.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                isDialogForLogoutConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForExitConfirmation = false;
                alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_msg));
            }
        });

        ll_new_logout = (LinearLayout) findViewById(R.id.ll_new_logout);
        // Hidden here and shown again when the personal-details or profile step opens.
        ll_new_logout.setVisibility(View.GONE);
        ll_new_logout.setClickable(true);

        ll_new_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogForLogoutConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForExitConfirmation = false;
                alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_msg));
            }
        });

        flUserRegister = (FrameLayout) findViewById(R.id.flUserRegister);
        llUserRegisterScreen1 = (LinearLayout) findViewById(R.id.llUserRegisterScreen1);
        llUserSelectionScreen2 = (LinearLayout) findViewById(R.id.llUserSelectionScreen2);
        llSectionScreenBottom = (LinearLayout) findViewById(R.id.llSectionScreenBottom);
        llUserRegistrationSection3 = (LinearLayout) findViewById(R.id.llUserRegistrationSection3);
        llUserRegistrationSection4 = (LinearLayout) findViewById(R.id.llUserRegistrationSection4);
        llUserRegistrationSection5 = (LinearLayout) findViewById(R.id.llUserRegistrationSection5);

        llUserRegisterScreen1.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection3.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection4.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection5.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        llSchool = (LinearLayout) findViewById(R.id.llSchool);
        llClass = (LinearLayout) findViewById(R.id.llClass);
        llSection = (LinearLayout) findViewById(R.id.llSection);
        llCollege = (LinearLayout) findViewById(R.id.llCollege);
        llCourse = (LinearLayout) findViewById(R.id.llCourse);
        llYear = (LinearLayout) findViewById(R.id.llYear);
        llDepartment = (LinearLayout) findViewById(R.id.llDepartment);
        etCollege = (EditText) findViewById(R.id.etCollege);
        llArea = (LinearLayout) findViewById(R.id.llArea);
        llCountry = (LinearLayout) findViewById(R.id.llCountry);
        llState = (LinearLayout) findViewById(R.id.llState);
        llCity = (LinearLayout) findViewById(R.id.llCity);
        llProfession = (LinearLayout) findViewById(R.id.llProfession);
        llProfessionOther = (LinearLayout) findViewById(R.id.llProfessionOther);
        etProfessionOther = (EditText) findViewById(R.id.etProfessionOther);
        llCourseOther = (LinearLayout) findViewById(R.id.llCourseOther);
        etCourseOther = (EditText) findViewById(R.id.etCourseOther);
        llYearOther = (LinearLayout) findViewById(R.id.llYearOther);
        etYearOther = (EditText) findViewById(R.id.etYearOther);
        llDepartmentOther = (LinearLayout) findViewById(R.id.llDepartmentOther);
        etDepartmentOther = (EditText) findViewById(R.id.etDepartmentOther);
        llSpecialisation = (LinearLayout) findViewById(R.id.llSpecialisation);
        etSpecialisation = (EditText) findViewById(R.id.etSpecialisation);
        spCourse = (Spinner) findViewById(R.id.spCourse);
        spYear = (Spinner) findViewById(R.id.spYear);
        spDepartment = (Spinner) findViewById(R.id.spDepartment);

        tvArea = (TextView) findViewById(R.id.tvArea);
        tv_mandatory = (TextView) findViewById(R.id.tv_mandatory);
        tv_mandatory.setVisibility(View.GONE);
        tvArea.setText("Area:");

        // Default profile layout: school, class and section rows are shown and every college row
        // is hidden; the profession listener re-applies this same state.
        llSchool.setVisibility(View.VISIBLE);
        llClass.setVisibility(View.VISIBLE);
        llSection.setVisibility(View.VISIBLE);
        llProfessionOther.setVisibility(View.GONE);
        llCollege.setVisibility(View.GONE);
        llCourse.setVisibility(View.GONE);
        llCourseOther.setVisibility(View.GONE);
        llYear.setVisibility(View.GONE);
        llYearOther.setVisibility(View.GONE);
        llDepartment.setVisibility(View.GONE);
        llDepartmentOther.setVisibility(View.GONE);
        llSpecialisation.setVisibility(View.GONE);

        etUserEmail = (EditText) findViewById(R.id.etUserEmail);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        spNoOfUser = (Spinner) findViewById(R.id.spNoOfUser);
        llNoOfUser = (LinearLayout) findViewById(R.id.llNoOfUser);

        etName = (EditText) findViewById(R.id.etName);
        etName.setText("");
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText() != null || etName.getText().equals("")) {
                    etName.setError(null);
                }
            }
        });

        spProfession = (Spinner) findViewById(R.id.spProfession);
        etEnterSchool = (EditText) findViewById(R.id.etEnterSchool);
        etEnterSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etEnterSchool.getText() != null || etEnterSchool.getText().equals("")) {
                    etEnterSchool.setError(null);
                }
            }
        });

        etEmail = (EditText) findViewById(R.id.etEmail);
        etEmail.setText("");

        etPhone = (EditText) findViewById(R.id.etPhone);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        spISDCode = (Spinner) findViewById(R.id.spISDCode);
        etPhone.setText("");

        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPhone.getText() != null) {
                    etPhone.setError(null);
                }
            }
        });

        rgSexGroup = (RadioGroup) findViewById(R.id.rgSexGroup);
        rbtnMale = (RadioButton) findViewById(R.id.rbtnMale);
        // Male is highlighted at start; whether it is checked comes from the layout.
        rbtnMale.setSelected(true);
        rbtnFemale = (RadioButton) findViewById(R.id.rbtnFemale);

        ivDob = (ImageView) findViewById(R.id.ivDob);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        tvMonth = (TextView) findViewById(R.id.tvMM);
        tvMonth.setText(getResources().getString(R.string.default_enter_dob));

        spCountry = (Spinner) findViewById(R.id.spCountry);
        spState = (Spinner) findViewById(R.id.spState);
        spCity = (Spinner) findViewById(R.id.spCity);
        etArea = (EditText) findViewById(R.id.etArea);
        spinnerClass = (Spinner) findViewById(R.id.spinnerClass);

        spinnerSection = (Spinner) findViewById(R.id.spSectionNew);

        spStudyIn = (Spinner) findViewById(R.id.spStudyIn);
        tvSection5UserNo = (TextView) findViewById(R.id.tvSection5UserNo);
        etOrganization = (EditText) findViewById(R.id.etOrganization);
        // The free-text variants are made INVISIBLE, which keeps their space in the layout, while
        // the spinners take the input.
        etOrganization.setVisibility(View.INVISIBLE);
        spSchool = (Spinner) findViewById(R.id.spOrganization);
        spClass = (Spinner) findViewById(R.id.spClass);
        etClass = (EditText) findViewById(R.id.etClass);
        etClass.setVisibility(View.INVISIBLE);
        spSection = (Spinner) findViewById(R.id.spSection);
        etSection = (EditText) findViewById(R.id.etSection);
        etSection.setVisibility(View.INVISIBLE);

        btnSubmitScreen1 = (Button) findViewById(R.id.btnSubmitScreen1);
        btnNextScreen2 = (Button) findViewById(R.id.btnNextScreen2);
        btnNextScreen3 = (Button) findViewById(R.id.btnNextScreen3);
        btnNextScreen4 = (Button) findViewById(R.id.btnNextScreen4);
        btnNextScreen5 = (Button) findViewById(R.id.btnNextScreen5);
        btnSkipScreen1 = (Button) findViewById(R.id.btn_skip_screen_ono);
        tvSkipScreen2 = (TextView) findViewById(R.id.tvSkipScreen2);
        btnSkipScreen3 = (Button) findViewById(R.id.btn_skip_screen_three);
        btnSkipScreen4 = (Button) findViewById(R.id.btn_skip_screen_four);
        tvSkipScreen5 = (TextView) findViewById(R.id.tvSkipScreen5);

        llUserRegisterScreen1.setOnClickListener(onClickListener);
        llUserSelectionScreen2.setOnClickListener(onClickListener);
        llUserRegistrationSection3.setOnClickListener(onClickListener);
        llUserRegistrationSection4.setOnClickListener(onClickListener);
        llUserRegistrationSection5.setOnClickListener(onClickListener);


        // Every step starts hidden; onCreate or one of the openRegistrationSection methods reveals
        // the right one.
        llUserRegisterScreen1.setVisibility(View.GONE);
        llUserSelectionScreen2.setVisibility(View.GONE);
        llUserRegistrationSection3.setVisibility(View.GONE);
        llUserRegistrationSection4.setVisibility(View.GONE);
        llUserRegistrationSection5.setVisibility(View.GONE);


        btnFirst.setOnClickListener(onClickListener);
        btnSecond.setOnClickListener(onClickListener);
        ivDob.setOnClickListener(onClickListener);
        llDate.setOnClickListener(onClickListener);
        btnSubmitScreen1.setOnClickListener(onClickListener);
        btnNextScreen2.setOnClickListener(onClickListener);
        btnNextScreen3.setOnClickListener(onClickListener);
        btnNextScreen4.setOnClickListener(onClickListener);
        btnNextScreen5.setOnClickListener(onClickListener);
        btnSkipScreen1.setOnClickListener(onClickListener);
        btnSkipScreen3.setOnClickListener(onClickListener);
        btnSkipScreen4.setOnClickListener(onClickListener);
        // The skip buttons are invisible but still wired to the shared listener.
        btnSkipScreen1.setVisibility(View.INVISIBLE);
        btnSkipScreen3.setVisibility(View.INVISIBLE);
        btnSkipScreen4.setVisibility(View.INVISIBLE);

        // The class and section pickers come from static resource arrays, not from the server.
        String[] classesArray = getResources().getStringArray(R.array.classes);
        ArrayAdapter<String> classesAdapter = new ArrayAdapter<>(this, R.layout.register_spinner_items, classesArray);
        classesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClass.setAdapter(classesAdapter);

        String[] SectionsArray = getResources().getStringArray(R.array.sections);
        ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<>(this, R.layout.register_spinner_items, SectionsArray);
        sectionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSection.setAdapter(sectionsAdapter);
    }

    /**
     * Back handling follows the visible step: on the account step the default back runs, on
     * personal details the user is asked to confirm leaving, and on the profile step the screen
     * simply returns to personal details without any network call.
     */
    @Override
    public void onBackPressed() {
        switch (lastActiveScreen) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                isDialogForExitConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForLogoutConfirmation = false;
                alert.showDialogToConfirmExitBox(getResources().getString(R.string.leave_reg_title), getResources().getString(R.string.leave_reg_msg));
                break;
            case 2:
                openRegistrationSection3();
                break;
            default:
                super.onBackPressed();
        }
    }

    /**
     * Each open method sets lastActiveScreen and makes one step VISIBLE while making the others
     * INVISIBLE.
     */
    public void openRegistrationSection1() {
        lastActiveScreen=0;
        llUserRegisterScreen1.setVisibility(View.VISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);
        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);
        ll_new_logout.setVisibility(View.GONE);
    }

    /**
     * The email row is hidden on this step because the contact email is taken from the login
     * email; the logout controls appear from here on.
     */
    public void openRegistrationSection3() {
        lastActiveScreen=1;
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);
        llUserRegistrationSection3.setVisibility(View.VISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);
        etEmail.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);
        clpProgress.hide();
        ll_new_logout.setVisibility(View.VISIBLE);
        btnLogout.setVisibility(View.VISIBLE);
    }

    public void openRegistrationSection4() {
        lastActiveScreen = 2;
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);
        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.VISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);
        btnLogout.setVisibility(View.VISIBLE);
        ll_new_logout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the connection is missing, so only the no-connection view remains visible.
     */
    public void hideAllRegisterScreen() {
        flUserRegister.setVisibility(View.INVISIBLE);
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the step recorded in lastActiveScreen; the profile step is refetched first, and its
     * callback reopens it once the data arrives.
     */
    public void showAllRegisterScreen() {
        flUserRegister.setVisibility(View.VISIBLE);
        switch (lastActiveScreen) {
            case 0:
                openRegistrationSection1();
                break;
            case 1:
                openRegistrationSection3();
                break;
            case 2:
                getScreen4DataForExistingUser();
                openRegistrationSection4();
                break;
        }
    }

    /**
     * Checks the account fields in order and stops at the first failure, putting the error and
     * focus on that field. Only when every check passes are the credentials saved to preferences
     * and the account created on the server. The completed-screen id is set to 0 beforehand.
     */
    public void getAndSubmitParentUserSignUpData() {
        user.setLoginEmail(etUserEmail.getText().toString().trim());
        user.setPassword(etUserPassword.getText().toString().trim());
        user.setConfirmPassword(etConfirmPassword.getText().toString().trim());
        user.setCompletedScreen_id(0);
        if (user.getLoginEmail().equals("") || utils.isAllWhiteSpace(user.getLoginEmail())) {
            etUserEmail.setError("Email can't be blank");
            etUserEmail.requestFocus();
        } else if (!(Patterns.EMAIL_ADDRESS.matcher(user.getLoginEmail()).matches())) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
        } else if (user.getPassword().equals("") || utils.isAllWhiteSpace(user.getPassword())) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
        } else if (user.getConfirmPassword().equals("") || utils.isAllWhiteSpace(user.getPassword())) {
            etConfirmPassword.setError("Confirm Password can't be blank");
            etConfirmPassword.requestFocus();
        } else if (!user.getPassword().equals(user.getConfirmPassword())) {
            etConfirmPassword.setError("Password not matched");
            etConfirmPassword.requestFocus();
        } else if (mySharedPreference != null && user != null) {
            mySharedPreference.saveLoginEmail(user.getLoginEmail());
            mySharedPreference.saveLoginPassword(user.getPassword());
            createParentUser();
        }
    }

    /**
     * The callback's argument is not read; addStateList takes the states from DataHolder's
     * Register instead. A failure shows a no-network dialog when offline and a generic error
     * otherwise.
     */
    public void getStates(String web_service_type, String parentID) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, parentID,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        addStateList();
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Works like getStates for the next level, with addCityList reading the cities from
     * DataHolder.
     */
    public void getCities(String web_service_type, String parentID) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, parentID,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        addCityList();
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Unlike the location fetches, a failure here hides every step and shows the no-connection
     * view, so the retry button restores the screen.
     */
    public void getSchools(String web_service_type, String parentID) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, parentID,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        // The request type is passed on so setUpSpinnerList knows which list to
                        // rebuild.
                        setUpSpinnerList(web_service_type);
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        hideAllRegisterScreen();
                        viewError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same flow as getSchools, rebuilding the class spinner through the "reg_part5" branch.
     */
    public void getClassName(String web_service_type, String parentID) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, parentID,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        setUpSpinnerList(web_service_type);
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        hideAllRegisterScreen();
                        viewError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same flow again, rebuilding the section spinner through the "reg_part6" branch.
     */
    public void getSections(String web_service_type, String parentID) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, parentID,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        setUpSpinnerList(web_service_type);
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        hideAllRegisterScreen();
                        viewError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Lists the dialling codes from the current register with no placeholder entry, then
     * preselects the user's saved code when one exists and the list is not empty.
     */
    public void addISDCodeList() {
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getIsdCodes() != null && register.getIsdCodes().size() != 0) {
                ISDCode isdCode = new ISDCode();
                for (int i = 0; i < register.getIsdCodes().size(); i++) {
                    itemList.add(register.getIsdCodes().get(i).getIsdCodeName());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items_isd_code, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spISDCode.setAdapter(dataAdapter);

            if (user != null) {
                if (user.getIsd_code() != null && !user.getIsd_code().equals("") && itemList.size()>0) {
                    spISDCode.setSelection(dataAdapter.getPosition(user.getIsd_code()));
                }
            }
        }
    }
    /**
     * Inserts the placeholder at index 0 only when the first entry is not already the placeholder,
     * so repeated calls never stack duplicates; this edits the register's list in place, which
     * keeps spinner positions and list indices aligned. A remembered non-zero position is
     * re-selected.
     */
    public void addDepartmentList() {
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getDepartments() != null && register.getDepartments().size() != 0) {
                Department department = new Department();
                department.setDepartmentName(getResources().getString(R.string.default_text_department));
                if (!register.getDepartments().get(0).getDepartmentName().equals(getResources().getString(R.string.default_text_department))) {
                    register.getDepartments().add(0, department);
                }
                for (int i = 0; i < register.getDepartments().size(); i++) {
                    itemList.add(register.getDepartments().get(i).getDepartmentName());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spDepartment.setAdapter(dataAdapter);
            if (selectedDepartmentId != 0) {
                spDepartment.setSelection(selectedDepartmentId);
            }
        }

    }

    /**
     * Same placeholder-and-restore pattern as addDepartmentList, for years.
     */
    public void addYearList() {
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getYears() != null && register.getYears().size() != 0) {
                Year year = new Year();
                year.setYearName(getResources().getString(R.string.default_text_year));
                if (!register.getYears().get(0).getYearName().equals(getResources().getString(R.string.default_text_year))) {
                    register.getYears().add(0, year);
                }
                for (int i = 0; i < register.getYears().size(); i++) {
                    itemList.add(register.getYears().get(i).getYearName());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spYear.setAdapter(dataAdapter);
            if (selectedYearId != 0) {
                spYear.setSelection(selectedYearId);
            }
        }
    }

    /**
     * Same pattern for courses.
     */
    public void addCourseList() {
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getCourses() != null && register.getCourses().size() != 0) {
                Course course = new Course();
                course.setCourseName(getResources().getString(R.string.default_text_course));
                if (!register.getCourses().get(0).getCourseName().equals(getResources().getString(R.string.default_text_course))) {
                    register.getCourses().add(0, course);
                }
                for (int i = 0; i < register.getCourses().size(); i++) {
                    itemList.add(register.getCourses().get(i).getCourseName());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spCourse.setAdapter(dataAdapter);
            if (selectedCourseId != 0) {
                spCourse.setSelection(selectedCourseId);
            }
        }

    }

    /**
     * Same pattern for professions; re-selecting a remembered position also re-runs the profession
     * listener's reset of the college rows.
     */
    public void addProfessionList() {
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getProfessions() != null && register.getProfessions().size() != 0) {
                Profession profession = new Profession();
                profession.setProfession(getResources().getString(R.string.default_text_profession));
                if (!register.getProfessions().get(0).getProfession().equals(getResources().getString(R.string.default_text_profession))) {
                    register.getProfessions().add(0, profession);
                }
                for (int i = 0; i < register.getProfessions().size(); i++) {
                    itemList.add(register.getProfessions().get(i).getProfession());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spProfession.setAdapter(dataAdapter);
            if (selectedProfessionId != 0) {
                spProfession.setSelection(selectedProfessionId);
            }

        }
    }

    /**
     * Set just before addCountryList chooses a default, so spCountrySelected keeps the remembered
     * state and city positions for that one call.
     */
    public static boolean fromAddCountry = false;

    /**
     * Builds the country list with a placeholder at index 0, then selects a fixed default position
     * and runs the selection logic directly instead of waiting for the listener.
     */
    public void addCountryList() {
        fromAddCountry = true;
        List<String> itemList = new ArrayList<String>();

        if (register != null) {

            if (register.getCountries() != null && register.getCountries().size() != 0) {
                Country country = new Country();
                country.setCountry(getResources().getString(R.string.default_text_Country));
                if (!register.getCountries().get(0).getCountry().equals(getResources().getString(R.string.default_text_Country))) {
                    register.getCountries().add(0, country);
                }
                for (int i = 0; i < register.getCountries().size(); i++) {
                    itemList.add(register.getCountries().get(i).getCountry());
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spCountry.setAdapter(dataAdapter);

            // Position 102 in the placeholder-prefixed list is selected, and
            // spCountrySelected(102) reads the country id at index 102 and fetches its states.
            spCountry.setSelection(102);
            spCountrySelected(102);
        }
    }

    public static boolean fromSelectState = false;

    /**
     * Re-reads the register from DataHolder, replacing the field, and sets fromSelectState so the
     * state listener's next call keeps the current city. It adds the placeholder once, rebuilds
     * the adapter and re-selects a remembered non-zero state.
     */
    public void addStateList() {
        fromSelectState = true;
        List<String> itemList = new ArrayList<String>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {

            if (register.getStates().size() != 0) {
                State state = new State();
                state.setState(getResources().getString(R.string.default_text_state));
                if (!register.getStates().get(0).getState().equals(getResources().getString(R.string.default_text_state))) {
                    register.getStates().add(0, state);
                }
            }
            for (int i = 0; i < register.getStates().size(); i++) {
                itemList.add(register.getStates().get(i).getState());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spState.setAdapter(dataAdapter);
            if (selectedStatePosition != 0) {
                spState.setSelection(selectedStatePosition);
            }
        }

    }

    /**
     * Same rebuild for cities; a remembered non-zero city position is re-selected so resuming
     * keeps the earlier choice.
     */
    public void addCityList() {
        List<String> itemList = new ArrayList<String>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {

            if (register.getCities().size() != 0) {
                City city = new City();
                city.setCity(getResources().getString(R.string.default_text_city));
                if (!register.getCities().get(0).getCity().equals(getResources().getString(R.string.default_text_city))) {
                    register.getCities().add(0, city);
                }
            }
            for (int i = 0; i < register.getCities().size(); i++) {
                itemList.add(register.getCities().get(i).getCity());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items, itemList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spCity.setAdapter(dataAdapter);
            if (selectedCityPosition != 0) {
                spCity.setSelection(selectedCityPosition);
            }

        }
    }

    /**
     * Rebuilds one spinner chosen by the request type: "reg_part4" fills schools, "reg_part5"
     * classes and "reg_part6" sections, each with its own placeholder; any other type only
     * refreshes the register field.
     */
    public void setUpSpinnerList(String web_service_type) {
        List<String> itemList = new ArrayList<String>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {

            if (web_service_type.equalsIgnoreCase("reg_part4")) {

                if (register.getSchools().size() != 0) {
                    School school = new School();
                    school.setSchoolName(getResources().getString(R.string.select_school));
                    if (!register.getSchools().get(0).getSchoolName().equals(getResources().getString(R.string.select_school))) {
                        register.getSchools().add(0, school);
                    }
                }

                for (int i = 0; i < register.getSchools().size(); i++) {
                    itemList.add(register.getSchools().get(i).getSchoolName());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSchool.setAdapter(dataAdapter);

            } else if (web_service_type.equalsIgnoreCase("reg_part5")) {

                if (register.getClassNames().size() != 0) {
                    ClassName className = new ClassName();
                    className.setClassName(getResources().getString(R.string.select_class));
                    if (!register.getClassNames().get(0).getClassName().equals(getResources().getString(R.string.select_class))) {
                        register.getClassNames().add(0, className);
                    }
                }

                for (int i = 0; i < register.getClassNames().size(); i++) {
                    itemList.add(register.getClassNames().get(i).getClassName());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spClass.setAdapter(dataAdapter);
            } else if (web_service_type.equalsIgnoreCase("reg_part6")) {

                if (register.getSections().size() != 0) {
                    Section section = new Section();
                    section.setSectionName(getResources().getString(R.string.select_section));
                    if (!register.getSections().get(0).getSectionName().equals(getResources().getString(R.string.select_section))) {
                        register.getSections().add(0, section);
                    }
                }

                for (int i = 0; i < register.getSections().size(); i++) {
                    itemList.add(register.getSections().get(i).getSectionName());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSection.setAdapter(dataAdapter);
            }
        }
    }

    /**
     * Offers a fixed choice of 1 to 7 users.
     */
    public void addNoOfUser() {
        List<String> itemList = new ArrayList<String>();

        itemList.add("1");
        itemList.add("2");
        itemList.add("3");
        itemList.add("4");
        itemList.add("5");
        itemList.add("6");
        itemList.add("7");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spNoOfUser.setAdapter(dataAdapter);
    }

    /**
     * A placeholder plus two fixed choices; this runs on every city pick, so changing city clears
     * the study-in choice.
     */
    public void addInstitute() {
        List<String> itemList = new ArrayList<String>();

        itemList.add(getResources().getString(R.string.select_organization));
        itemList.add("School");
        itemList.add("College");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spStudyIn.setAdapter(dataAdapter);
    }

    /**
     * Returns the label of the radio button the group currently reports as checked.
     */
    public String getUserSexGroup() {

        radioSexButton = (RadioButton) findViewById(rgSexGroup.getCheckedRadioButtonId());

        if (radioSexButton.getText().toString() != "")
            return radioSexButton.getText().toString();

        return "";
    }

    /**
     * showDialog(999) makes the activity build the picker through onCreateDialog the first time
     * and reuse that managed dialog afterwards.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * Converts year-month-day to day-month-year, e.g. "2001-3-5" (the unpadded form setDate
     * stores) becomes "05-03-2001"; if parsing fails the input is returned unchanged.
     */
    String convertToDate(String date) {
        try {
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "dd-MM-yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date2 = inputFormat.parse(date);
            date = outputFormat.format(date2);
        } catch (Exception e1) {

        }
        return date;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on today's date and caps the maximum at now, so no future birth date
        // can be chosen.
        if (id == 999) {
            //create a new date picker dialog
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);

            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(RegisterActivity.this, R.style.date_picker_theme, myDateListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return null;
    }

    /**
     * Display and storage use different orders: 5 March 2001 is shown as "5|3|2001" and stored as
     * "2001-3-5", without zero padding.
     */
    private void setDate(int year, int month, int day) {
        tvMonth.setText(day + "|" + month + "|" + year);
        tvMonth.setError(null);
        user.setDateOfBirth(year + "-" + month + "-" + day);
    }

    /**
     * A label resource id of 0 means the label was given as a literal string, so nonLocalizedLabel
     * is used; the result is sent along when the account is created.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Creates the account; the true argument distinguishes this from the existing-user lookups
     * below. A status other than "1" means success: the login email is copied into DataHolder's
     * register, the user count spinner is filled, the login key is saved, the local database is
     * initialised and a success dialog is shown. Status "1" reports that the email already exists.
     */
    public void createParentUser() {
        clpProgress.show();
        viewError.setVisibility(View.INVISIBLE);
        dataSource.createParentUser(RegisterActivity.this, app_name, user, true,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        if (registerData instanceof Register) {
                            register = (Register) registerData;
                            if (user != null && register != null) {
                                if (!register.getEmailAlreadyExistStatus().equals("1")) {
                                    DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                                    addNoOfUser();
                                    mySharedPreference.saveLoginIdForLeaderBoard(register.getLoinKey());

                                    ArrayList<User> userList = new ArrayList<>();
                                    userList.add(user);
                                    register.setUsers(userList);
                                    DBService.actionInitializeUser(RegisterActivity.this, register);
                                    alert.showDialogOnSuccessBox(null, getResources().getString(R.string.reg_success_msg));
                                    // Marks the success dialog as the registration confirmation,
                                    // so its OK answer keeps registration in progress and opens
                                    // the personal-details step.
                                    isDialogForRegConfirmation = true;
                                    isDialogForExitConfirmation = false;
                                    isDialogForLogoutConfirmation = false;
                                    addISDCodeList();
                                } else {
                                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), getResources().getString(R.string.alert_email_exist));
                                }
                            }
                            clpProgress.hide();
                        }
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));

                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Refills the credential fields, then repeats the server call with false; here status "1" is
     * expected because the account exists, and only then is the step reached. Any other status
     * shows nothing further.
     */
    public void getScreen3DataForExistingUser() {
        clpProgress.show();
        viewError.setVisibility(View.INVISIBLE);
        etUserEmail.setText(user.getLoginEmail());
        etUserPassword.setText(user.getPassword());
        etConfirmPassword.setText(user.getConfirmPassword());
        dataSource.createParentUser(RegisterActivity.this, app_name, user, false,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        if (registerData instanceof Register) {
                            register = (Register) registerData;
                            if (user != null && register != null) {
                                if (register.getEmailAlreadyExistStatus().equals("1")) {
                                    DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                                    addNoOfUser();
                                    ArrayList<User> userList = new ArrayList<>();
                                    userList.add(user);
                                    register.setUsers(userList);
                                    addISDCodeList();
                                    openRegistrationSection3();
                                }
                            }
                            clpProgress.hide();
                        }
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));

                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Same existing-account lookup as for step 3, but on success it opens the profile step,
     * restores gender and rebuilds every list. addCountryList then starts the country-to-state
     * fetch chain. The confirm field is filled with the password itself.
     */
    public void getScreen4DataForExistingUser() {
        clpProgress.show();
        etUserEmail.setText(user.getLoginEmail());
        etUserPassword.setText(user.getPassword());
        etConfirmPassword.setText(user.getPassword());
        dataSource.createParentUser(RegisterActivity.this, app_name, user, false,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object registerData) {
                        if (registerData instanceof Register) {
                            register = (Register) registerData;
                            if (user != null && register != null) {
                                if (register.getEmailAlreadyExistStatus().equals("1")) {
                                    DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                                    addNoOfUser();
                                    ArrayList<User> userList = new ArrayList<>();
                                    userList.add(user);
                                    register.setUsers(userList);
                                    openRegistrationSection4();

                                    if (user.getGender().equalsIgnoreCase("male")) {
                                        rbtnMale.setSelected(true);
                                    } else if (user.getGender().equalsIgnoreCase("female")) {
                                        rbtnFemale.setSelected(true);
                                        rbtnFemale.setChecked(true);
                                    }

                                    addISDCodeList();
                                    addDepartmentList();
                                    addYearList();
                                    addCourseList();
                                    addProfessionList();
                                    addCountryList();
                                }
                            }
                        }
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));

                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Checks name, then phone, then dialling code, stopping at the first failure. The phone must
     * be exactly 10 characters, e.g. "98765" fails the length check. A missing dialling code only
     * highlights the phone row. On success the user is saved locally and the personal-details
     * payload is sent.
     */
    public void validateRegisterScreen3(User user) {
        llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg);
        if (user.getName() == null || user.getName().equals("") || utils.isAllWhiteSpace(user.getName())) {
            etName.setError("Name can't be blank");
            etName.requestFocus();
        } else if (user.getPhone().equals("")) {
            etPhone.setError("Please enter your phone number");
            etPhone.requestFocus();
        } else if (!(user.getPhone().length() == 10)) {
            etPhone.setError("Please enter valid phone number");
            etPhone.requestFocus();
        } else if (spISDCode.getSelectedItem()==null) {
            llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg_mandatory);
        } else {
            getUserSexGroup();

            currentUserId = DBSource.getParentUserId(RegisterActivity.this, user);
            // SCREEN1_id + 1 equals KEY_REGISTRATION_SCREEN3_id (1), so a later login resumes at
            // the profile step.
            user.setCompletedScreen_id(KEY_REGISTRATION_SCREEN1_id + 1);
            if (currentUserId != 0) {
                user.setId(currentUserId);
            }
            DBService.actionUpdateUser(RegisterActivity.this, user);
            form1Json = User.pojoToJson(user);
            sendForm1DetailsToServer(form1Json);
        }
    }

    /**
     * Performs no field checks. It sets the retry flag first, so a failed send can be repeated
     * from the retry button with finalJson, then marks the last step done and the user saved
     * locally.
     */
    public void validateRegisterScreen4(User user) {
        KEY_GO_TO_MAINACTIVITY = true;
        user.setCompletedScreen_id(KEY_LAST_REGISTRATION_SCREEN);
        user.setRegisteredInLocalStatus(PREF_KEY_USER_SAVE_IN_LOCAL);
        DBService.actionUpdateUser(RegisterActivity.this, user);
        finalJson = User.pojoToJson(user);
        sendFullSignUpDetailsToServer(finalJson);
    }

    /**
     * Leaves registration as logged in with nothing pending and tells the login screen to finish.
     */
    public void goToMainActivity() {
        mySharedPreference.saveLoginStatus(true);
        DataHolder.getInstance().setFinishLoginActivity(true);
        mySharedPreference.setRegistrationProgressStatus(false);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Turns a picked image URI into a file path through the MediaStore DATA column, then stores it
     * as the profile or ID-card path according to upload_image_type; any exception leaves both
     * paths unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                if (upload_image_type.equals("profile")) {
                    profileImgPath = picturePath;
                    user.setProfileImagePath(picturePath);
                } else {
                    idCardImgPath = picturePath;
                    user.setIdCardImagePath(picturePath);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getExtras();
    }

    /**
     * Queries the stored user row whose id matches the current user.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        clpProgress.show();
        String[] selectionArgs = {"" + user.getId()};
        return new CursorLoader(RegisterActivity.this, MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                "id=?", selectionArgs, null);
    }

    /**
     * Walks every returned row, so when several match, user ends up holding the last one before
     * the fields are filled.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.moveToFirst()) {
            if (user != null && utils != null) {
                while (!data.isAfterLast()) {
                    user = utils.getUserFromCursor(data);
                    data.moveToNext();
                }
            }
        }
        if (user != null) {
            addUserDetail(user);
        }
    }

    /**
     * Copies a stored user's name, email, phone, gender and converted birth date into the form.
     */
    public void addUserDetail(User userList) {
        userList.getProfileImagePath().equals("");

        etName.setText(userList.getName());
        etEmail.setText(userList.getEmail());
        etPhone.setText(userList.getPhone());
        if (userList.getGender().equalsIgnoreCase("male")) {
            rbtnMale.setChecked(true);
        } else if (userList.getGender().equalsIgnoreCase("female")) {
            rbtnFemale.setChecked(true);
        }

        tvMonth.setText(convertToDate(userList.getDateOfBirth()));
    }

    /**
     * Leaves the label untouched when the view is null or the number is 0.
     */
    public void setUserNo(TextView tvUserNo, int currentUserNo) {
        if (tvUserNo != null) {
            if (currentUserNo != 0) {
                tvUserNo.setText("User No : " + currentUserNo);
            }
        }
    }

    /**
     * Sends the final payload; success marks the user logged in and moves to the main screen,
     * failure shows a no-network or generic error dialog.
     */
    public void sendFullSignUpDetailsToServer(String jsonData) {
        clpProgress.show();
        dataSource.sendRegistrationDataToServer(RegisterActivity.this, jsonData, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object registerData) {
                if (mySharedPreference != null) {
                    mySharedPreference.saveLoginStatus(true);
                }
                goToMainActivity();
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));

                } else {
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    /**
     * On success fills every profile spinner before showing the profile step, so the step opens
     * with its lists ready.
     */
    public void sendForm1DetailsToServer(String jsonData) {
        clpProgress.show();
        dataSource.sendRegistrationDataToServer(RegisterActivity.this, jsonData, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object registerData) {
                addDepartmentList();
                addYearList();
                addCourseList();
                addProfessionList();
                addCountryList();
                openRegistrationSection4();
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();

                // An error dialog is shown only when no custom dialog is already visible, so
                // repeated failures do not stack dialogs.
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this) && !alert.myCustomAlertDialogShowing()) {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else if (!alert.myCustomAlertDialogShowing()) {
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Clears the retry state so the final payload is never resent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KEY_GO_TO_MAINACTIVITY = false;
        form1Json = "";
        finalJson = "";
    }

    /**
     * Answer from the no-network dialog's settings button.
     */
    @Override
    public void responseOnSettingBtn() {
        MyUtils.goToWifiSetting(this);
    }

    /**
     * Exit confirmation ends registration as logged in and tells the login screen to finish;
     * logout confirmation clears both statuses, signs out of Google and returns to the login
     * screen. When neither flag is set a Yes answer does nothing.
     */
    @Override
    public void responseOnYesBtn() {
        if (isDialogForExitConfirmation) {
            alert.myCustomAlertDialogDismiss();
            DataHolder.getInstance().setFinishLoginActivity(true);
            mySharedPreference.setRegistrationProgressStatus(false);
            mySharedPreference.saveLoginStatus(true);
            finish();
        } else if(isDialogForLogoutConfirmation) {
            alert.myCustomAlertDialogDismiss();
            mySharedPreference.setRegistrationProgressStatus(false);
            mySharedPreference.saveLoginStatus(false);
            signOutFromGoogle();
            finish();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    /**
     * The toast appears when the sign-out task completes, whether or not it succeeded.
     */
    private void signOutFromGoogle() {
        mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Toast.makeText(getApplicationContext(),"google logged out ...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every OK answer returns to the personal-details step; only the registration-success dialog
     * additionally keeps registration marked as in progress.
     */
    @Override
    public void responseOnOkBtn() {
        alert.myCustomAlertDialogDismiss();
        if (isDialogForRegConfirmation) {
            mySharedPreference.setRegistrationProgressStatus(true);
        }
        openRegistrationSection3();
    }

    /**
     * Saves registration progress only once a Register exists. It copies the visible field values
     * into user, attaches user to the register, and persists it when either email is non-empty and
     * a password is set, so a later launch can resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (register != null) {
            user.setName(etName.getText().toString());
            user.setGender(getUserSexGroup());
            user.setPhone(etPhone.getText().toString());
            if (spISDCode.getSelectedItem() != null)
                user.setIsd_code(spISDCode.getSelectedItem().toString());
            else
                user.setIsd_code("");
            user.setSchool(etEnterSchool.getText().toString());
            register.setUser(user);
            if (register != null && (!register.getUser().getEmail().equals("")
                    || !register.getUser().getLoginEmail().equals(""))
                    && register.getUser().getPassword() != null) {
                mySharedPreference.saveRegistrationProgressDetails(register);
            }
        }
    }

    public class MyBasicDialog extends Dialog {
        Context context;
        private Button btnYes;
        private Button btnNo;
        private Button btnNeutral;

        public MyBasicDialog(Context context, String title, String message) {
            super(context);
            this.context = context;
            // The no-title feature must be requested before setContentView, which follows.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;

            setContentView(R.layout.main_activity_dialog);

            // The title view is shown only when a title is given; a null message leaves the
            // layout's own text in place.
            if (title != null) {
                TextView tv_my_title = (TextView) findViewById(R.id.tv_my_title);
                tv_my_title.setText(title);
                tv_my_title.setVisibility(View.VISIBLE);
            }

            TextView tv_my_message = (TextView) findViewById(R.id.tv_my_message);
            if (message != null) {
                tv_my_message.setText(message);
            }

            btnYes = (Button) findViewById(R.id.btnYes);
            btnNo = (Button) findViewById(R.id.btnNo);
            btnNeutral = (Button) findViewById(R.id.btnNeutral);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyBasicDialog.this.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity.this.finish();
                }
            });

            btnNeutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("market://details?id=com.garriza.aupInteractive"));
                    RegisterActivity.this.startActivity(goToMarket);
                }
            });
        }
    }

}
