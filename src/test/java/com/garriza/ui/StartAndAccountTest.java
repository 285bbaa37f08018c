/*
 * Runs the start, sign-up, login, password-reset and leaderboard flows end to end against one
 * PortalServer started for the whole class through LoopbackPortal. Accounts are made directly
 * through DataSource calls whose callbacks set flags that the test waits on. Screens are driven
 * through AppRun, whose until waits for a condition such as the type of the current activity.
 * Dialog checks go through dialog(), which reports only a showing message AlertDialog, and compare
 * its text with the app's string resources.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.garriza.AppRun;
import com.garriza.LoopbackPortal;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * Static because the JUnit hooks that start and stop it are static; one server serves every
     * test in the class.
     */
    private static PortalServer portal;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void resetStaticState() {
        // Clears this DataHolder flag before each test so that a value left by an earlier login
        // flow does not steer this one.
        DataHolder.getInstance().setFinishLoginActivity(false);
    }

    /**
     * A start after the first: the help and language questions are answered.
     */
    private void languageChosen() {
        // commit() writes synchronously, so both answers are stored before the next launch reads
        // them. Without them a launch goes to the language screen, as the first test shows.
        app.getSharedPreferences("help", Context.MODE_PRIVATE).edit().putInt("helpCounter", 1).commit();
        new MySharedPreference(app).setLanguageCounter(true);
    }

    /**
     * The server's login key for the new account, 0 if it was refused.
     */
    private static int createAccount(String email, String password) throws InterruptedException {
        // One-element arrays let the anonymous callback write results back, because captured
        // locals must be effectively final. Both callbacks set done, so the wait also ends when
        // the server refuses, and key then stays 0.
        final boolean[] done = {false};
        final int[] key = {0};
        User user = new User();
        user.setLoginEmail(email);
        user.setPassword(password);
        new DataSource(RuntimeEnvironment.getApplication()).createParentUser(RuntimeEnvironment.getApplication(), "app", user, true,
                new DataSource.MyApiCallback() {
                    public void onSuccess(Object object) {
                        key[0] = ((Register) object).getLoinKey();
                        done[0] = true;
                    }

                    public void onFailure(Throwable t) {
                        done[0] = true;
                    }
                });
        // Waits on the done flag rather than a fixed time, so the key is read only after one of
        // the callbacks has run.
        LoopbackPortal.idleUntil(() -> done[0]);
        return key[0];
    }

    /**
     * An account whose registration is complete, as the last registration screen leaves it.
     */
    private static int registeredAccount(String email, String password) throws InterruptedException {
        int key = createAccount(email, password);
        final boolean[] done = {false};
        User user = new User();
        user.setLoginEmail(email);
        // Marking the last registration screen as completed is what lets logIn reach MainActivity
        // instead of stopping in RegisterActivity; the half-registered test shows the screen 3
        // case.
        user.setCompletedScreen_id(RegisterActivity.KEY_LAST_REGISTRATION_SCREEN);
        // The reply is not checked. Both callbacks only end the wait, so a refused update still
        // returns the key from createAccount.
        new DataSource(RuntimeEnvironment.getApplication()).sendRegistrationDataToServer(RuntimeEnvironment.getApplication(),
                User.pojoToJson(user), new DataSource.MyApiCallback() {
                    public void onSuccess(Object object) {
                        done[0] = true;
                    }

                    public void onFailure(Throwable t) {
                        done[0] = true;
                    }
                });
        LoopbackPortal.idleUntil(() -> done[0]);
        return key;
    }

    private AppRun logIn(String email, String password) {
        // Starting from a LoginActivity intent instead of launch() skips the splash and language
        // screens.
        final AppRun run = new AppRun().start(new Intent(app, LoginActivity.class));
        type(run.current(), R.id.etLoginEmail, email);
        type(run.current(), R.id.etUserPassword, password);
        run.current().findViewById(R.id.btnLogin).performClick();
        // The AppRun returned by until is handed back so callers can assert on current(); this
        // method does not itself check that MainActivity was reached.
        return run.until(() -> run.current() instanceof MainActivity);
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it is excluded to keep a loading spinner
        // from counting as the answer. Null means no message dialog is showing yet, which is what
        // the callers' run.until polls for.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String dialogMessage() {
        // Called only after a wait on dialog() != null; with no showing dialog this would throw a
        // NullPointerException.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void firstStartGoesFromTheSplashToTheLanguageScreenThenToLogin() {
        // With no stored answers to the help and language questions, launch() passes through the
        // splash first.
        final AppRun run = new AppRun().launch();
        assertTrue(run.current() instanceof SplashActivity);

        run.until(() -> run.current() instanceof LanguageActivity);
        assertTrue(run.current() instanceof LanguageActivity);

        ListView languages = run.current().findViewById(R.id.lv_languages);
        // With a null view, performItemClick only fires the list's item click listener. Row 0 is
        // expected to store the language "en", which is checked below.
        languages.performItemClick(null, 0, 0);
        run.until(() -> run.current() instanceof LoginActivity);
        assertTrue(run.current() instanceof LoginActivity);
        assertEquals("en", new MySharedPreference(app).getLanguage());
    }

    @Test
    public void aUserWhoRegistersLandsOnTheMainScreenAndTheNextStartGoesStraightThere() {
        languageChosen();
        final AppRun run = new AppRun().launch();
        run.until(() -> run.current() instanceof LoginActivity);
        assertTrue(run.current() instanceof LoginActivity);

        run.current().findViewById(R.id.tvNewUser).performClick();
        run.until(() -> run.current() instanceof RegisterActivity);
        final Activity register = run.current();
        type(register, R.id.etUserEmail, "new.reader@example.com");
        type(register, R.id.etUserPassword, "secret1");
        type(register, R.id.etConfirmPassword, "secret1");
        register.findViewById(R.id.btnSubmitScreen1).performClick();
        run.until(() -> dialog() != null);
        assertEquals(app.getString(R.string.reg_success_msg), dialogMessage());
        // The success dialog's positive button is what moves the form on to the third section.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        final View screen3 = register.findViewById(R.id.llUserRegistrationSection3);
        // The sections are views inside the same RegisterActivity, switched by visibility, so the
        // wait is on visibility and not on a new activity.
        run.until(() -> screen3.getVisibility() == View.VISIBLE);
        type(register, R.id.etName, "Asha");
        type(register, R.id.etPhone, "9876543210");
        register.findViewById(R.id.btnNextScreen3).performClick();

        final View screen4 = register.findViewById(R.id.llUserRegistrationSection4);
        run.until(() -> screen4.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen4.getVisibility());
        register.findViewById(R.id.btnNextScreen4).performClick();
        run.until(() -> run.current() instanceof MainActivity);
        assertTrue(run.current() instanceof MainActivity);

        // A second launch in the same app process reads what the first run stored, so it goes past
        // splash, language and login straight to MainActivity.
        final AppRun again = new AppRun().launch();
        again.until(() -> again.current() instanceof MainActivity);
        assertTrue(again.current() instanceof MainActivity);
        // Turns every value stored in the rebook_preferences file into text and checks that the
        // typed password string is not among them.
        assertFalse(app.getSharedPreferences("rebook_preferences", Context.MODE_PRIVATE).getAll().toString().contains("secret1"));
    }

    @Test
    public void aUserWhoFinishedTheThirdScreenGoesOnAtTheFourthAfterLogin() throws Exception {
        createAccount("half.reader@example.com", "secret");
        final boolean[] done = {false};
        User user = new User();
        user.setLoginEmail("half.reader@example.com");
        user.setName("Ravi");
        user.setPhone("9876543210");
        user.setGender("male");
        // The server's record says screen 3 was completed, so the login that follows must resume
        // at screen 4 with screen 3 hidden.
        user.setCompletedScreen_id(RegisterActivity.KEY_REGISTRATION_SCREEN3_id);
        new DataSource(app).sendRegistrationDataToServer(app, User.pojoToJson(user), new DataSource.MyApiCallback() {
            public void onSuccess(Object object) {
                done[0] = true;
            }

            public void onFailure(Throwable t) {
                done[0] = true;
            }
        });
        LoopbackPortal.idleUntil(() -> done[0]);

        final AppRun run = new AppRun().start(new Intent(app, LoginActivity.class));
        type(run.current(), R.id.etLoginEmail, "half.reader@example.com");
        type(run.current(), R.id.etUserPassword, "secret");
        run.current().findViewById(R.id.btnLogin).performClick();
        run.until(() -> run.current() instanceof RegisterActivity);
        final View screen4 = run.current().findViewById(R.id.llUserRegistrationSection4);
        run.until(() -> screen4.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen4.getVisibility());
        assertEquals(View.INVISIBLE, run.current().findViewById(R.id.llUserRegistrationSection3).getVisibility());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        createAccount("known.reader@example.com", "secret");
        final AppRun run = new AppRun().start(new android.content.Intent(app, LoginActivity.class));
        type(run.current(), R.id.etLoginEmail, "known.reader@example.com");
        type(run.current(), R.id.etUserPassword, "wrong");
        run.current().findViewById(R.id.btnLogin).performClick();
        run.until(() -> dialog() != null);
        assertEquals(app.getString(R.string.error_invalid_details), dialogMessage());
        assertTrue(run.current() instanceof LoginActivity);
    }

    @Test
    public void anEmailThatIsTakenIsRefusedAtSignUp() throws Exception {
        createAccount("taken@example.com", "secret");
        // RegisterActivity is built directly. The AppRun here is never started and serves only to
        // wait for the dialog with until.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final AppRun run = new AppRun();
        type(register, R.id.etUserEmail, "taken@example.com");
        type(register, R.id.etUserPassword, "other1");
        type(register, R.id.etConfirmPassword, "other1");
        register.findViewById(R.id.btnSubmitScreen1).performClick();
        run.until(() -> dialog() != null);
        assertEquals(app.getString(R.string.alert_email_exist), dialogMessage());
    }

    @Test
    public void aPasswordResetOnAPhoneUsedBeforeLetsTheNewPasswordIn() throws Exception {
        // Logging in once first makes this phone one that has been used with the account before
        // the reset.
        registeredAccount("forgetful.reader@example.com", "secret");
        assertTrue(logIn("forgetful.reader@example.com", "secret").current() instanceof MainActivity);

        final AppRun run = new AppRun().start(new Intent(app, LoginActivity.class));
        run.current().findViewById(R.id.tvForgotPassword).performClick();
        run.until(() -> run.current() instanceof ForgotPasswordActivity);
        final Activity forgot = run.current();
        type(forgot, R.id.et_forgot_email, "forgetful.reader@example.com");
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        run.until(() -> forgot.findViewById(R.id.ll_security_code).getVisibility() == View.VISIBLE);
        // The security code is read back from the portal, which issued it for this email when the
        // form was submitted.
        type(forgot, R.id.et_security_code, portal.securityCodeFor("forgetful.reader@example.com"));
        type(forgot, R.id.et_new_password, "newsecret");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        // The reset screen finishing counts as success; a fresh login then proves the new password
        // works.
        run.until(forgot::isFinishing);
        assertTrue(forgot.isFinishing());

        assertTrue(logIn("forgetful.reader@example.com", "newsecret").current() instanceof MainActivity);
    }

    @Test
    public void afterLoginTheLeaderboardAddressCarriesTheKeyTheServerGaveThatUser() throws Exception {
        int key = registeredAccount("ranked.reader@example.com", "secret");
        AppRun run = logIn("ranked.reader@example.com", "secret");

        ListView drawer = (ListView) run.current().findViewById(R.id.fragment_navigation_drawer);
        // MainActivity.Menu.LEADERBOARD is used as the position clicked in the drawer list.
        drawer.performItemClick(null, MainActivity.Menu.LEADERBOARD, 0);
        run.until(() -> run.current() instanceof WebViewActivity);
        // Wrapping the key in "?login_me=" and "&" makes the match exact: for key 42, a url
        // carrying login_me=421 would not pass.
        assertTrue(run.current().getIntent().getStringExtra("url").contains("?login_me=" + key + "&"));
    }
}
