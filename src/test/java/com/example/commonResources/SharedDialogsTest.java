/*
 * Robolectric tests of the shared dialogs, with HostActivity as the owner; it counts each callback
 * in fields such as firstBtn, yesBtn and okBtn. setUp gives every media source a length of 100 ms
 * with no preparation delay, so dialogs that play audio can run. click() presses a button on the
 * latest AlertDialog and idles the looper, so its handler runs before the counts are read.
 */
package com.example.commonResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.garriza.rebook.R;
import com.garriza.result.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private HostActivity host;

    @Before
    public void setUp() {
        // MediaInfo(100, 0) sets a duration of 100 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lastPageDialogButtonsGoToTheHost() {
        MyCustomDialog dialog = new MyCustomDialog(host, "Well done!", "Last page", "Start again", "Stay here", true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.playLastScreenAudio();
        // The third constructor text goes on btn_dialog_no, the first button, and the fourth on
        // btn_dialog_yes.
        Button first = dialog.findViewById(R.id.btn_dialog_no);
        assertEquals("Start again", first.getText().toString());
        first.performClick();
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals(1, host.firstBtn);
        assertEquals(1, host.secondBtn);
        // Each button calls the host exactly once and leaves the dialog open.
        assertTrue("the host dismisses it", dialog.isShowing());
    }

    @Test
    public void restartQuestionOffersNoFirstAndYesSecond() {
        // The two-text constructor labels its buttons No and Yes.
        MyCustomDialog dialog = new MyCustomDialog(host, "Restart", "Start again?");
        assertEquals("No", ((Button) dialog.findViewById(R.id.btn_dialog_no)).getText().toString());
        assertEquals("Yes", ((Button) dialog.findViewById(R.id.btn_dialog_yes)).getText().toString());
    }

    @Test
    public void alertBoxesCallTheHostForTheirButtons() {
        MyCustomAlertDialog alert = new MyCustomAlertDialog(host);
        alert.showDialogNoNetworkBox("Alert", "No connection");
        assertTrue(alert.myCustomAlertDialogShowing());
        // In the no-network box, the neutral button calls the host's settings callback.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, host.settingBtn);

        alert.showDialogToConfirmExitBox("Exit", "Leave?");
        click(DialogInterface.BUTTON_NEGATIVE);
        // In the exit box, the negative button must not reach the host's yes callback.
        assertEquals("No only closes the box", 0, host.yesBtn);
        alert.showDialogToConfirmLogoutBox("Log out", "Sure?");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, host.yesBtn);

        alert.showErrorAlertDialogBox("Error", "Something went wrong");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, host.okBtn);
        // After the error box's OK is pressed, no box is showing.
        assertFalse(alert.myCustomAlertDialogShowing());
    }

    @Test
    public void rightAndWrongFacesCloseThemselves() {
        EmojiPopDialog emojiPopDialog = new EmojiPopDialog(host);
        emojiPopDialog.showPop(EmojiPopDialog.WRONG);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of looper time are enough for the face to close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
