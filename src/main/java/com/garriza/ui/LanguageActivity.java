package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;

/**
 * Picks the app's language. Started by the splash on a first start (extra "FromSplash"): then the
 * start goes on through the splash, which now finds the language set. From the drawer or the
 * home tab (extra "title") it only saves the choice and closes.
 */
public class LanguageActivity extends AppCompatActivity {

    private boolean fromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        fromSplash = getIntent().getBooleanExtra("FromSplash", false);
        String title = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title != null ? title : getString(R.string.language));
            getSupportActionBar().setDisplayHomeAsUpEnabled(!fromSplash);
        }
        final String[] codes = getResources().getStringArray(R.array.ui1_language_codes);
        ListView lvLanguages = findViewById(R.id.lv_languages);
        lvLanguages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.ui1_language_names)));
        lvLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(codes[position]);
            }
        });
    }

    private void selectLanguage(String code) {
        MySharedPreference mySharedPreference = new MySharedPreference(getApplicationContext());
        mySharedPreference.saveLanguage(code);
        mySharedPreference.setLanguageCounter(true);
        if (fromSplash) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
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
