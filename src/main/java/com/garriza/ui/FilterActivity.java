/*
 * Collects a title, a class and a subject for an advanced search and opens the catalog list with
 * them. The three trimmed values are sent both as separate extras and packed in one JSON object,
 * and at least one of them must be non-empty.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.garriza.rebook.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The advanced search: a title, a class and a subject. Searching opens CatalogActivity with the
 * criteria as "json_data" and the advanced-search flag, so the list's filter button comes back
 * here.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etQuery, etClass, etSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setupActionBar(getString(R.string.advanced_search));
        etQuery = findViewById(R.id.et_filter_query);
        etClass = findViewById(R.id.et_filter_class);
        etSubject = findViewById(R.id.et_filter_subject);
        findViewById(R.id.btn_filter_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String query = etQuery.getText().toString().trim();
        String myClass = etClass.getText().toString().trim();
        String subject = etSubject.getText().toString().trim();
        // When all three are empty, the error is shown on the title field and nothing is opened.
        if (query.isEmpty() && myClass.isEmpty() && subject.isEmpty()) {
            etQuery.setError(getString(R.string.search_error));
            return;
        }
        // Worked example: the title Math, class 5 and an empty subject give an object holding
        // query Math, class 5 and an empty subject string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("query", query);
            jsonObject.put("class", myClass);
            jsonObject.put("subject", subject);
        } catch (JSONException e) {
            // On a JSON error the click does nothing.
            return;
        }
        Intent intent = new Intent(this, CatalogActivity.class);
        // The keys are literals matching CatalogActivity's PARAM_ constants.
        intent.putExtra("query", query);
        // publisher_id is put as an int because CatalogActivity reads it with getIntExtra;
        // book_series_id is put as a long because it is read with getLongExtra.
        intent.putExtra("publisher_id", 137);
        intent.putExtra("search_type", 2);
        intent.putExtra("book_series_id", 0L);
        intent.putExtra("search_from", "normal_search");
        intent.putExtra("class", myClass);
        intent.putExtra("subject", subject);
        intent.putExtra("json_data", jsonObject.toString());
        // Flag 1 sends CatalogActivity to CatalogFragment even though search_type is 2.
        intent.putExtra("is_from_advanced_search", 1);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
