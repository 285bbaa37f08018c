/*
 * Builds its views in the constructor from one shared layout, so the title and message are fixed
 * when the dialog is created. The activity passed in must implement Communicator, because every
 * constructor casts it. Whether a result is held decides how the buttons behave, and the two
 * result constructors differ only in the wording of the message. Spoken prompts go through the
 * shared PlayingAudio player, which both buttons stop before acting.
 */
package com.garriza.result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;
import com.garriza.rebook.R;

/**
 * Yes/No dialog of the campaign screens, in two forms. The title form confirms a reset, a retest
 * or a mode switch: Yes goes to the host's dialogResponseOnYes (the host dismisses), No closes
 * the dialog and goes to dialogResponseOnNo. The result form tells how many questions are not
 * attempted: Yes opens ResultActivity with the result, sets FLAG and calls the host's
 * updateResource; No goes back to the questions. When playAudio is true the dialog speaks its
 * prompt on show.
 */
public class FilterDialog extends Dialog {

    /**
     * Raised when the results were opened from this dialog; the hosts read and clear it.
     */
    public static boolean FLAG = false;

    private final Activity activity;
    private final Communicator communicator;
    private final boolean playAudio;
    private final DataHolderResult.PlayDialogAudio playDialogAudio;
    private Result result;

    /**
     * Title form: result stays null, so Yes and No go to the host's Communicator callbacks. A host
     * that is not a Communicator throws ClassCastException here.
     */
    public FilterDialog(Activity activity, String title, String message, boolean playAudio, DataHolderResult.PlayDialogAudio playDialogAudio) {
        super(activity);
        this.activity = activity;
        this.communicator = (Communicator) activity;
        this.playAudio = playAudio;
        this.playDialogAudio = playDialogAudio;
        setUpViews(title, message);
    }

    public FilterDialog(Activity activity, Result result, boolean playAudio, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Result form without a total. The -1 total selects the short message, and the
        // not-attempted count comes from the result; for example, answers [1, -1, 0, -1] give 2.
        this(activity, result, playAudio, playDialogAudio, -1, countNotAttempted(result));
    }

    public FilterDialog(Activity activity, Result result, boolean playAudio, DataHolderResult.PlayDialogAudio playDialogAudio, int totalQuestions, int notAttempted) {
        super(activity);
        this.activity = activity;
        this.communicator = (Communicator) activity;
        this.playAudio = playAudio;
        this.playDialogAudio = playDialogAudio;
        this.result = result;
        // A negative total picks the short string, which takes only the not-attempted count.
        // Otherwise both numbers fill the longer string, for example 3 of 10.
        String message = totalQuestions < 0
                ? activity.getString(R.string.common_ques_left_msg_short, notAttempted)
                : activity.getString(R.string.common_ques_left_msg, notAttempted, totalQuestions);
        setUpViews(activity.getString(R.string.common_ques_left_title), message);
    }

    /**
     * Counts entries equal to -1. A null result or null answer list counts as 0, and null entries
     * are skipped rather than unboxed.
     */
    private static int countNotAttempted(Result result) {
        int notAttempted = 0;
        if (result != null && result.getUserAnswers() != null) {
            for (Integer answer : result.getUserAnswers()) {
                if (answer != null && answer == -1) {
                    notAttempted++;
                }
            }
        }
        return notAttempted;
    }

    private void setUpViews(String title, String message) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_filter_dialog);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible,
            // without the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        Button btnYes = findViewById(R.id.btn_dialog_yes);
        Button btnNo = findViewById(R.id.btn_dialog_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any prompt that is still playing before the button acts.
                PlayingAudio.getInstance().resetMediaPlayer();
                if (result != null) {
                    dismiss();
                    // FLAG is raised before the host is told, so updateResource can already see
                    // it.
                    FLAG = true;
                    Intent intent = new Intent(activity, ResultActivity.class);
                    // Result is Serializable, so it travels as the extra that ResultActivity reads
                    // under the same "result" key.
                    intent.putExtra("result", result);
                    activity.startActivity(intent);
                    communicator.updateResource();
                } else {
                    // The dialog stays open here; closing it is left to the host's callback.
                    communicator.dialogResponseOnYes();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().resetMediaPlayer();
                dismiss();
                // With a result, No only closes the dialog and the host is not told.
                if (result == null) {
                    communicator.dialogResponseOnNo();
                }
            }
        });
    }

    @Override
    public void show() {
        // Audio starts only after the dialog is on screen; with playAudio false it stays silent.
        super.show();
        if (playAudio) {
            playPrompt(activity, playDialogAudio);
        }
    }

    /**
     * The spoken prompts are numbered files in assets (1-3 are the mode dialog's, 10-14 MyCustomDialog's).
     */
    private static String promptAsset(DataHolderResult.PlayDialogAudio playDialogAudio) {
        // A null prompt means no file and so no sound, rather than a failing switch on null.
        if (playDialogAudio == null) {
            return null;
        }
        switch (playDialogAudio) {
            case playQuesLeftAudio:
                return "4.mp3";
            case playReStartAudio:
                return "5.mp3";
            case playReTestAudio:
                return "6.mp3";
            case playTestModeAudio:
                return "7.mp3";
            case playLearnModeAudio:
                return "8.mp3";
            case playReStartActivityAudio:
                return "9.mp3";
            default:
                return null;
        }
    }

    private static void playPrompt(Activity activity, DataHolderResult.PlayDialogAudio playDialogAudio) {
        String asset = promptAsset(playDialogAudio);
        if (asset == null) {
            return;
        }
        // openFd gives a descriptor with an offset and length inside the packaged assets, and
        // try-with-resources closes it once playMediaPlayer returns. An asset stored compressed
        // cannot be opened this way and ends in the catch.
        try (AssetFileDescriptor descriptor = activity.getAssets().openFd(asset)) {
            PlayingAudio.getInstance().playMediaPlayer(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), null);
        } catch (Exception e) {
            // Any failure, such as a missing file, is printed, and the dialog stays up without
            // sound.
            e.printStackTrace();
        }
    }
}
