package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a page (the tag in DataHolder): its menu items, then the sub-menus of the chosen
 * item; an item with exercises opens them in MenuListExerciseActivity.
 */
public class MenuListOneActivity extends BaseActivity {

    private Tag tag;
    private ListView lvMenuList;
    private final List<String> titles = new ArrayList<>();
    private final List<ArrayList<Exercise>> exercises = new ArrayList<>();
    private final List<ArrayList<Child>> children = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list);
        tag = DataHolder.getInstance().getTag();
        if (tag == null || tag.getMenuModels() == null) {
            finish();
            return;
        }
        setupActionBar(tag.getName());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        lvMenuList = findViewById(R.id.lv_menu_list);
        lvMenuList.setAdapter(adapter);
        lvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });
        for (MenuModel menuModel : tag.getMenuModels()) {
            titles.add(menuModel.getTitle());
            exercises.add(menuModel.getExerciseArrayList());
            children.add(menuModel.getChild());
        }
        adapter.notifyDataSetChanged();
    }

    private void openItem(int position) {
        ArrayList<Child> subMenus = children.get(position);
        if (subMenus != null && !subMenus.isEmpty()) {
            setupActionBar(titles.get(position));
            titles.clear();
            exercises.clear();
            children.clear();
            for (Child child : subMenus) {
                titles.add(child.getTitle());
                exercises.add(child.getExercise());
                children.add(child.getChild());
            }
            adapter.notifyDataSetChanged();
            return;
        }
        if (exercises.get(position) != null && !exercises.get(position).isEmpty()) {
            DataHolder.getInstance().setTag(tag);
            DataHolder.getInstance().setExerciseList(exercises.get(position));
            DataHolder.getInstance().setMenuTitles(titles.get(position));
            startActivity(new Intent(this, MenuListExerciseActivity.class));
        }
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
