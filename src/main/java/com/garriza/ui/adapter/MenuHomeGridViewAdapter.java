/*
 * Feeds MenuHomeModel entries to a GridView through BaseAdapter. It reuses convertView when the
 * grid hands one back and sizes every cell to the width and height given at construction. Cell
 * content comes from MenuHomeAdapter.bind, so it matches the RecyclerView menu.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.garriza.model.MenuHomeModel;
import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * The home menu as a GridView adapter: cells of the given width and height.
 */
public class MenuHomeGridViewAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<MenuHomeModel> menuHomeModels;
    private final int width;
    private final int height;

    public MenuHomeGridViewAdapter(Activity activity, ArrayList<MenuHomeModel> menuHomeModels, int width, int height, int bannerWidth) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.menuHomeModels = menuHomeModels != null ? menuHomeModels : new ArrayList<MenuHomeModel>();
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return menuHomeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return menuHomeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same entry only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_menu_home, parent, false);
        // Set on every call, including on reused views, so each cell gets the fixed size whatever
        // the layout file declares.
        view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        MenuHomeAdapter.bind(menuHomeModels.get(position), view);
        return view;
    }
}
