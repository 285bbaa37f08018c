/*
 * Runs a password reset in two server steps through DataSource callbacks. Submit checks the e-mail
 * format and asks the server to verify the address, and a status of "1" reveals the code and
 * new-password fields. Reset sends the code and, only when the server accepts it, sends the new
 * password in a nested call. Acceptance of the new password updates the stored user and closes the
 * screen. The shared Answer class turns any reply that is not a ForgotPassword, and any failure,
 * into the no-connection message.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.DataSource;
import com.garriza.model.loginmodule.ForgotPassword;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;

/**
 * Forgot password: the e-mail is checked by the server, which mails a security code; the code
 * and a new password are then sent back. Each answer's message is shown; a new password the
 * server takes is also stored on the saved user, whom the login screen checks first.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etForgotEmail, etSecurityCode, etNewPassword;
    private LinearLayout llSecurityCode;
    private TextView tvForgotMessage;
    /**
     * Created once in onCreate and used for all three server calls.
     */
    private DataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ui1_forgot_password);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dataSource = new DataSource(this);
        etForgotEmail = findViewById(R.id.et_forgot_email);
        etSecurityCode = findViewById(R.id.et_security_code);
        etNewPassword = findViewById(R.id.et_new_password);
        llSecurityCode = findViewById(R.id.ll_security_code);
        tvForgotMessage = findViewById(R.id.tv_forgot_message);
        Button btnForgotSubmit = findViewById(R.id.btn_forgot_submit);
        Button btnResetPassword = findViewById(R.id.btn_reset_password);
        btnForgotSubmit.setOnClickListener(this);
        btnResetPassword.setOnClickListener(this);
        // The code fields stay hidden until the e-mail is verified.
        llSecurityCode.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons read the e-mail field at click time, so the reset step uses whatever the
        // field holds then.
        final String email = etForgotEmail.getText().toString().trim();
        if (v.getId() == R.id.btn_forgot_submit) {
            // Only the format is checked here, with Android's e-mail pattern; the server decides
            // whether the address is known.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                tvForgotMessage.setText(R.string.ui1_enter_valid_email);
                return;
            }
            dataSource.verifyEmailForForgotPassword(email, new Answer() {
                @Override
                void onAnswer(ForgotPassword forgotPassword) {
                    tvForgotMessage.setText(forgotPassword.getErrorMsg());
                    // Any status other than "1", null included, hides the code fields again.
                    llSecurityCode.setVisibility("1".equals(forgotPassword.getEmailVarificationStatus()) ? View.VISIBLE : View.GONE);
                }
            });
        } else if (v.getId() == R.id.btn_reset_password) {
            final String code = etSecurityCode.getText().toString().trim();
            final String password = etNewPassword.getText().toString().trim();
            // Both the code and the password must be non-empty after trimming before anything is
            // sent.
            if (code.isEmpty() || password.isEmpty()) {
                tvForgotMessage.setText(R.string.ui1_enter_code_and_password);
                return;
            }
            dataSource.verifySecurityCode(email, code, new Answer() {
                @Override
                void onAnswer(ForgotPassword forgotPassword) {
                    tvForgotMessage.setText(forgotPassword.getSecurityCodeMsg());
                    // The new password is sent only after the code check replies "1", together
                    // with the same e-mail and code.
                    if ("1".equals(forgotPassword.getSecurityCodeVarificationStatus())) {
                        dataSource.setNewPassword(email, code, password, new Answer() {
                            @Override
                            void onAnswer(ForgotPassword result) {
                                tvForgotMessage.setText(result.getNewPasswordMsg());
                                if ("1".equals(result.getNewPasswordVarificationStatus())) {
                                    // The password stored locally is the same trimmed value that
                                    // was sent to the server.
                                    DBService.actionUpdateUserPassword(ForgotPasswordActivity.this, email, password);
                                    finish();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Adapts the untyped callback: a ForgotPassword reaches onAnswer, and anything else, null
     * included, goes to onFailure with no cause.
     */
    private abstract class Answer implements DataSource.MyApiCallback {
        abstract void onAnswer(ForgotPassword forgotPassword);

        @Override
        public void onSuccess(Object object) {
            if (object instanceof ForgotPassword) {
                onAnswer((ForgotPassword) object);
            } else {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Every failure shows the same no-connection message, whatever the cause.
            tvForgotMessage.setText(R.string.error_no_connection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed here rather than finish.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
