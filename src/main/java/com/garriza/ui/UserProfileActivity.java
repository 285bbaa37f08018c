package com.garriza.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.adapter.AvtarAdapter;
import com.garriza.util.MyUtils;

/**
 * The logged-in user's profile: name, e-mail and avatar; the avatar is picked in
 * AvtarGallaryActivity and stored as the user's profile image.
 */
public class UserProfileActivity extends AppCompatActivity {

    private static final int REQUEST_AVATAR = 300;
    private User user;
    private ImageView ivAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ui1_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ivAvatar = findViewById(R.id.iv_profile_avatar);
        TextView tvName = findViewById(R.id.tv_profile_name);
        TextView tvEmail = findViewById(R.id.tv_profile_email);
        Button btnChangeAvatar = findViewById(R.id.btn_change_avatar);

        user = loadUser(new MySharedPreference(getApplicationContext()).getLoginEmail());
        if (user != null) {
            tvName.setText(user.getName());
            tvEmail.setText(user.getLoginEmail());
            showAvatar(user.getProfileImagePath());
        }
        btnChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, AvtarGallaryActivity.class);
                intent.putExtra("avtar_gender", user != null && "female".equalsIgnoreCase(user.getGender()) ? "Female" : "Male");
                startActivityForResult(intent, REQUEST_AVATAR);
            }
        });
    }

    private User loadUser(String loginEmail) {
        User found = null;
        Cursor cursor = getContentResolver().query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                MyContract.User.LOGIN_EMAIL + " = ?", new String[]{loginEmail}, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                found = new MyUtils().getUserFromCursor(cursor);
            }
            cursor.close();
        }
        return found;
    }

    private void showAvatar(String imageName) {
        int id = imageName == null || imageName.isEmpty() ? 0 : AvtarAdapter.getDrawableId(this, imageName);
        ivAvatar.setImageResource(id != 0 ? id : R.drawable.boy2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            String imageName = data.getStringExtra("avtar_image_name");
            showAvatar(imageName);
            if (user != null) {
                user.setProfileImagePath(imageName);
                DBService.actionUpdateUser(getApplicationContext(), user);
            }
        }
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
