package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercises of a page's menu item (from DataHolder); a tap runs the exercise's campaign (its
 * section is the campaign's 1-based position in the page) through CampaignManager.
 */
public class MenuListExerciseActivity extends BaseActivity {

    private Tag tag;
    private ArrayList<Exercise> exerciseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list);
        tag = DataHolder.getInstance().getTag();
        exerciseList = DataHolder.getInstance().getExerciseList();
        if (tag == null || exerciseList == null) {
            finish();
            return;
        }
        setupActionBar(DataHolder.getInstance().getMenuTitles());
        List<String> titles = new ArrayList<>();
        for (Exercise exercise : exerciseList) {
            titles.add(exercise.getTitle());
        }
        ListView lvMenuList = findViewById(R.id.lv_menu_list);
        lvMenuList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CampaignManager.handleScanForMenu(tag, exerciseList.get(position).getSection_ID());
            }
        });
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
