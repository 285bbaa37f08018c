package com.garriza.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;

/**
 * The notifications stored on the device, newest first.
 */
public class NotificationActivity extends AppCompatActivity {

    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ui1_notifications);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ListView lvNotifications = findViewById(R.id.lv_notifications);
        TextView tvNoNotification = findViewById(R.id.tv_no_notification);
        cursor = getContentResolver().query(MyContract.Notification.CONTENT_URI, MyContract.Notification.PROJECTION_ALL,
                null, null, MyContract.Notification.SORT_ORDER_DEFAULT);
        if (cursor == null || cursor.getCount() == 0) {
            tvNoNotification.setVisibility(View.VISIBLE);
            lvNotifications.setVisibility(View.GONE);
            return;
        }
        lvNotifications.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{MyContract.Notification.TILTE, MyContract.Notification.MESSAGE},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    protected void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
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
