/*
 * Shows MenuHomeModel entries in a RecyclerView by handing each row to the static bind method.
 * MenuHomeGridViewAdapter calls the same method for its GridView cells, so both layouts render an
 * entry the same way. The holder caches nothing, so the child views are looked up again on every
 * bind.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.MenuHomeModel;
import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * The home menu grid: each store's icon and title, with a "new" mark. Taps are heard by the
 * fragment's item click listener on the list.
 */
public class MenuHomeAdapter extends RecyclerView.Adapter<MenuHomeAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MenuHomeModel> menuHomeModels;

    public MenuHomeAdapter(Activity activity, ArrayList<MenuHomeModel> menuHomeModels) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null.
        this.menuHomeModels = menuHomeModels != null ? menuHomeModels : new ArrayList<MenuHomeModel>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_menu_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(menuHomeModels.get(position), holder.itemView);
    }

    /**
     * Package-visible so the GridView adapter can reuse it. It expects itemView to be inflated
     * from item_menu_home, because it finds its three children by those ids.
     */
    static void bind(MenuHomeModel model, View itemView) {
        ImageView ivMenuIcon = itemView.findViewById(R.id.iv_menu_icon);
        TextView tvMenuTitle = itemView.findViewById(R.id.tv_menu_title);
        TextView tvMenuNew = itemView.findViewById(R.id.tv_menu_new);
        // An icon id of 0 means no icon, and the image view keeps whatever it showed before; on a
        // recycled view that is the previous entry's icon.
        if (model.getMeun_icon() != 0) {
            ivMenuIcon.setImageResource(model.getMeun_icon());
        }
        tvMenuTitle.setText(model.getMenu_title());
        // Only the value 1 shows the mark. Any other value hides it with GONE, so it takes no
        // space in the cell.
        tvMenuNew.setVisibility(model.getMenu_is_new() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return menuHomeModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
