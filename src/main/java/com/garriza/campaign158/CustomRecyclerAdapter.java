/*
 * Binds an array of option strings to rows inflated from custom_recycler_item158, one row per
 * entry, and renders each as HTML. Each view holder makes its whole row clickable and reports the
 * row's adapter position, which matches the index in values, to the given listener.
 */
package com.garriza.campaign158;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.ui.fragment.MyRecyclerItemClickListener;

/**
 * The options of a fill-up as a tappable list; a tap hands the option's index to the listener.
 */
public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.OptionViewHolder> {

    private Context context;
    private String[] values;
    private MyRecyclerItemClickListener.MyClickListener listener;

    public CustomRecyclerAdapter(Context context, String[] values, MyRecyclerItemClickListener.MyClickListener listener) {
        this.context = context;
        this.values = values;
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_recycler_item158, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // Tags in an option are rendered as formatting instead of being shown as text.
        holder.tvOption.setText(Html.fromHtml(values[position]));
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of failing.
        return values == null ? 0 : values.length;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOption;

        OptionViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tvOption);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data changes
            // before the next layout, so the listener may receive -1.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
