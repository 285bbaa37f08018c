/*
 * Lists RecordingData entries with file name and a type icon. The owner can add or remove single
 * rows with matching notify calls, so RecyclerView can animate them. Click listeners are attached
 * once per holder in its constructor rather than on every bind. Each click reports the view and
 * the holder's current adapter position through RecyclerViewClickListener. The list belongs to the
 * caller and is changed in place by addItem and deleteItem.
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

import com.garriza.model.RecordingData;
import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * The user's recordings of a page: name, type icon (audio or video) and a delete button; taps are
 * reported with the view tapped.
 */
public class UserRecordingAdapter extends RecyclerView.Adapter<UserRecordingAdapter.ViewHolder> {

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    private final Activity activity;
    /**
     * Shared with the caller, so additions and removals here change the caller's list as well.
     */
    private final ArrayList<RecordingData> recordings;
    private final RecyclerViewClickListener clickListener;

    public UserRecordingAdapter(Activity activity, ArrayList<RecordingData> recordings, RecyclerViewClickListener clickListener) {
        this.activity = activity;
        this.recordings = recordings;
        this.clickListener = clickListener;
    }

    /**
     * Inner rather than static, so the click handler can reach the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvTitle;
        final ImageView imgRecordingType;
        final ImageView imgRecordingDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgRecordingType = itemView.findViewById(R.id.img_Recording_Type);
            imgRecordingDelete = itemView.findViewById(R.id.img_Recording_Delete);
            // Wired once when the holder is made. Since the handler reads the position at click
            // time, a recycled holder reports its new row without rebinding listeners.
            tvTitle.setOnClickListener(this);
            imgRecordingType.setOnClickListener(this);
            imgRecordingDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordingData recording = recordings.get(position);
        holder.tvTitle.setText(recording.getFileName());
        // Only the exact, case-sensitive string "MP4" gives the video icon; any other type, null
        // included, gives the audio icon.
        holder.imgRecordingType.setImageResource("MP4".equals(recording.getFileType())
                ? R.drawable.scan_recording_video : R.drawable.scan_recording_audio);
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Adds a recording at the position, or at the end when the position is past it.
     */
    public void addItem(int position, RecordingData recording) {
        // Clamped so that a position past the end appends; with 3 recordings, position 10 inserts
        // at index 3.
        int at = Math.min(position, recordings.size());
        recordings.add(at, recording);
        notifyItemInserted(at);
    }

    public void deleteItem(int position, RecordingData recording) {
        // The recording is removed by equality, first match only, while the position passed is
        // what RecyclerView is told. The two must refer to the same row for the display to stay in
        // step.
        recordings.remove(recording);
        notifyItemRemoved(position);
    }
}
