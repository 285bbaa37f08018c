/*
 * Non-cancelable dialog that lists mode strings and records the user's choice. Choosing an item
 * dismisses the dialog and sets the learn or test flag on the DataHolderResult singleton. It then
 * plays a matching asset clip through the shared PlayingAudio player, and when that clip finishes
 * it calls the host's Communicator. When the creating call asks for it, an intro clip plays as the
 * view appears; that clip does not call the host. onPause and onResume save and restore the shared
 * player's position. The close button and the back key both pause audio and finish the host
 * activity.
 */
package com.garriza.result;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.commonResources.PlayingAudio;

import java.util.ArrayList;

public class ModeDialogFragment extends DialogFragment {

    private static final String TAG = ModeDialogFragment.class.getName();
    /**
     * Argument keys: newInstance writes them into the Bundle and onCreate reads them back.
     */
    private static final String CAMPAIGN_MODE = "mode";
    private static final String PLAY_AUDIO = "playAudio";

    private ArrayList<String> campaignModes;
    private ListView mylist;
    private Context context;
    private Communicator communicator;

    /**
     * Intro-clip request. It is cleared after the first play in onViewCreated, so the onResume
     * that follows does not start the clip a second time.
     */
    private boolean playlearnTestAudio = false;
    /**
     * Both are set in onPause only when the shared player was actually playing, and both are
     * consumed in onResume.
     */
    private int playbackPosition = 0;
    private boolean playbackStatus = false;
    /**
     * The completion listener reads this field when the clip ends, not when it starts. It is true
     * only for the learn and test clips, so only those clips end by calling
     * communicator.communicate().
     */
    boolean playButtonAudio=false;


    /**
     * PLAY_AUDIO is left out here, so getBoolean in onCreate defaults it to false and no intro
     * plays.
     */
    public static ModeDialogFragment newInstance(ArrayList<String> modes) {
       ModeDialogFragment fragment = new ModeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(CAMPAIGN_MODE, modes);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ModeDialogFragment newInstance(ArrayList<String> modes, boolean isPlayLearnTestAudio) {
        ModeDialogFragment fragment = new ModeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(CAMPAIGN_MODE, modes);
        bundle.putBoolean(PLAY_AUDIO, isPlayLearnTestAudio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement Communicator. Otherwise attaching throws before
        // super.onAttach runs.
        if(context instanceof Communicator){
           communicator = (Communicator) context;
        }else throw new ClassCastException();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            campaignModes = getArguments().getStringArrayList(CAMPAIGN_MODE);
            playlearnTestAudio = getArguments().getBoolean(PLAY_AUDIO);
        }
          setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
        // Keeps the activity so item clicks can still read string resources after dismiss() has
        // run.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the dialog do not dismiss it. The back key is handled by the Dialog built
        // in onCreateDialog.
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_campaign_mode_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout draw its own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageButton ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayingAudio.getInstance().pauseMediaPlayer();
                // Pauses first, then posts finish() to the main looper 1 ms later instead of
                // finishing inside the click callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                },1);

            }
        });
        mylist = view.findViewById(R.id.list);
        // A null mode list leaves the list empty. Returning here also skips the intro block below
        // and leaves playlearnTestAudio true, so onResume plays the intro instead.
        if (campaignModes == null) {
            return;
        }
        CampaignModeAdapter adapter = new CampaignModeAdapter(getActivity(), campaignModes);
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,  int pos, long id) {
              // Dismisses first. The rest of the handler relies only on captured fields, not on
              // the dialog still being shown.
              dismiss();
                // Compares case-insensitively with the localized learn and test strings. An item
                // that matches neither one only closes the dialog.
                if(campaignModes.get(pos).equalsIgnoreCase(context.getResources().getString(R.string.learn))){
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnAudio);
                }else if(campaignModes.get(pos).equalsIgnoreCase(context.getResources().getString(R.string.test))){
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playTestAudio);
                }
            }
        });
        if(playlearnTestAudio){
            playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnTestAudio);
            playlearnTestAudio = false;
        }
    }

    /**
     * Opens the chosen asset as a file descriptor and passes its offset and length to the shared
     * player with a completion listener. playButtonAudio is set before playback starts.
     */
    public void playMyDialogAudio(DataHolderResult.PlayDialogAudio playDialogAudio) {
        try {
            AssetFileDescriptor descriptor = null;

            switch (playDialogAudio) {
                case playTestAudio:
                    descriptor = getActivity().getAssets().openFd("3.mp3");
                    playButtonAudio=true;
                    break;
                case playLearnAudio:
                    descriptor = getActivity().getAssets().openFd("2.mp3");
                    playButtonAudio=true;
                    break;
                case playLearnTestAudio:
                    descriptor = getActivity().getAssets().openFd("1.mp3");
                    playButtonAudio=false;
                    break;
            }
            // descriptor stays null for any enum constant not handled above, and then nothing
            // plays.
            if (null != descriptor) {
                PlayingAudio.getInstance().playMediaPlayer(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                      if(playButtonAudio) {
                            communicator.communicate();
                      }
                    }
                });
                // Closed right after playMediaPlayer returns.
                descriptor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // mediaPlayer is a public field of the singleton and is shared with other screens. Only a
        // player that is currently playing gets paused and recorded, so a clip that already ended
        // is not restarted on resume.
        if ((PlayingAudio.getInstance().mediaPlayer) != null) {
            if ((PlayingAudio.getInstance().mediaPlayer).isPlaying()) {
                playbackPosition = (PlayingAudio.getInstance().mediaPlayer).getCurrentPosition();
                (PlayingAudio.getInstance().mediaPlayer).pause();
                playbackStatus = true;

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restoring paused playback takes precedence over starting the intro clip.
        if (playbackStatus) {
            if ((PlayingAudio.getInstance().mediaPlayer) != null) {
                if (!(PlayingAudio.getInstance().mediaPlayer).isPlaying()) {
                    (PlayingAudio.getInstance().mediaPlayer).seekTo(playbackPosition);
                    (PlayingAudio.getInstance().mediaPlayer).start();
                    playbackStatus = false;
                }

            }
        }else if(playlearnTestAudio){
            playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnTestAudio);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Overrides back handling because the dialog is not cancelable. Back behaves like the
        // close button and finishes the host activity.
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                PlayingAudio.getInstance().pauseMediaPlayer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                },1);

            }

        };

    }

    /**
     * Caches the title view on each recycled row so getView avoids repeated findViewById calls.
     */
    class ViewHolder {

        private TextView tvTitle;
    }
    /**
     * Adapter that shows each mode string as one row of the list.
     */
    private class CampaignModeAdapter extends BaseAdapter {

        private ArrayList<String> campaignModes;
        private LayoutInflater layoutInflater;

        CampaignModeAdapter(Context context, ArrayList<String> campaignModes) {
            this.campaignModes = campaignModes;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return campaignModes.size();
        }

        @Override
        public Object getItem(int pos) {
            return campaignModes.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Rows have no stable ids, so the position doubles as the id.
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means no recycled row is available, so a new row is inflated and tagged
            // with its holder. Otherwise the holder is read back from the row's tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.mode_item, null, false);
                holder = new ViewHolder();
                holder.tvTitle = view.findViewById(R.id.tvTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvTitle.setText(campaignModes.get(pos));
            return view;
        }
    }
}
