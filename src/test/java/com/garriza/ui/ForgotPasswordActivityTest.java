/*
 * Checks the forgot-password screen against a local portal shared by the class. A parent user is
 * first created through DataSource, and the test waits for either callback. The screen is then
 * driven through three steps: an unknown e-mail is refused, a known e-mail reveals the
 * security-code section, and a reset with a code the server does not accept is refused.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garriza.LoopbackPortal;
import com.garriza.manager.DataSource;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * Started once before the class runs and stopped once after it.
     */
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /**
     * Waits until the message TextView shows exactly the expected text, then returns that text for
     * the caller to assert.
     */
    private static String message(ForgotPasswordActivity activity, final String expected) throws InterruptedException {
        final TextView tvMessage = activity.findViewById(R.id.tv_forgot_message);
        LoopbackPortal.idleUntil(() -> expected.contentEquals(tvMessage.getText()));
        return tvMessage.getText().toString();
    }

    @Test
    public void unknownEmailIsRefusedAndAKnownOneGetsACodeThatTheServerRefuses() throws Exception {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, yet its contents can still change.
        final boolean[] created = {false};
        User user = new User();
        user.setLoginEmail("forgetful@example.com");
        user.setPassword("secret");
        new DataSource(RuntimeEnvironment.getApplication()).createParentUser(RuntimeEnvironment.getApplication(), "app", user, true,
                new DataSource.MyApiCallback() {
                    public void onSuccess(Object object) {
                        created[0] = true;
                    }

                    public void onFailure(Throwable t) {
                        // Failure sets the flag too, so the wait ends either way; the following
                        // steps show whether the account exists.
                        created[0] = true;
                    }
                });
        LoopbackPortal.idleUntil(() -> created[0]);

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText etEmail = activity.findViewById(R.id.et_forgot_email);
        View llSecurityCode = activity.findViewById(R.id.ll_security_code);

        etEmail.setText("nobody@example.com");
        activity.findViewById(R.id.btn_forgot_submit).performClick();
        assertEquals("No account with this e-mail", message(activity, "No account with this e-mail"));
        // The security-code section stays hidden for an e-mail with no account.
        assertEquals(View.GONE, llSecurityCode.getVisibility());

        etEmail.setText("forgetful@example.com");
        activity.findViewById(R.id.btn_forgot_submit).performClick();
        message(activity, "A security code has been sent to your e-mail");
        // The section becomes visible only after the server accepts the e-mail.
        assertEquals(View.VISIBLE, llSecurityCode.getVisibility());

        ((EditText) activity.findViewById(R.id.et_security_code)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("newsecret");
        // "123456" is a fixed code the server does not accept, so the reset is refused.
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("Invalid security code", message(activity, "Invalid security code"));
    }
}
