package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;

import java.util.ArrayList;

/**
 * A tester's login: the server's account must be marked as a tester (is_tester 1) and the
 * password must match; the tester then lands on the main screen.
 */
public class TesterLoginActivity extends AppCompatActivity {

    private EditText etTesterEmail, etTesterPassword;
    private TextView tvTesterMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester_login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ui1_tester_login);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        etTesterEmail = findViewById(R.id.et_tester_email);
        etTesterPassword = findViewById(R.id.et_tester_password);
        tvTesterMessage = findViewById(R.id.tv_tester_message);
        Button btnTesterLogin = findViewById(R.id.btn_tester_login);
        btnTesterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String email = etTesterEmail.getText().toString().trim();
        final String password = etTesterPassword.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || password.isEmpty()) {
            tvTesterMessage.setText(R.string.error_invalid_details);
            return;
        }
        User user = new User();
        user.setLoginEmail(email);
        user.setPassword(password);
        new DataSource(this).getDataIfEmailExist(this, user, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (!(object instanceof Register)) {
                    onFailure(null);
                    return;
                }
                Register register = (Register) object;
                User serverUser = register.getUser();
                if ("1".equals(register.getEmailAlreadyExistStatus()) && serverUser != null
                        && serverUser.getIsTester() == 1 && password.equals(serverUser.getPassword())) {
                    MySharedPreference mySharedPreference = new MySharedPreference(getApplicationContext());
                    mySharedPreference.saveLoginStatus(true);
                    mySharedPreference.saveLoginEmail(email);
                    mySharedPreference.saveLoginPassword(password);
                    ArrayList<User> users = new ArrayList<>();
                    users.add(serverUser);
                    register.setUsers(users);
                    DBService.actionInitializeUser(getApplicationContext(), register);
                    DataHolder.getInstance().setFinishLoginActivity(true);
                    Intent intent = new Intent(TesterLoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    tvTesterMessage.setText(R.string.ui1_not_a_tester);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                tvTesterMessage.setText(R.string.error_no_connection);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
