/*
 * Each test logs a reader in through MySharedPreference where it needs one, then opens a screen
 * with Robolectric. It then waits with LoopbackPortal.idleUntil until a view, dialog or file shows
 * the answer. Downloads are driven by hand: runDownload takes a recorded startService intent by
 * the end of its url and feeds it to the per-test service controller, while downloadAsked only
 * looks without consuming. Assertions read screen text, dialog text, the database through
 * DBSource, and the files MyUtils maps under book and page folders.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.LoopbackPortal;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailFragment;
import com.garriza.ui.fragment.CatalogDetailsGahootFragment;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import portal.PortalServer;

/**
 * A book's details screen gets the book (free, paid, download limit) and downloads it;
 * a book's pages screen downloads a page and plays it. The download service runs for real
 * against the stand-in server; Robolectric only records startService, so each test hands the
 * recorded intent to one service instance, the one that bindService connects to.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsAndPagesTest {

    /**
     * Started once before the first test and stopped after the last, so every test talks to the
     * same server instance.
     */
    private static PortalServer portal;
    private Application app;
    /**
     * Built fresh in each setUp; runDownload hands intents to this one instance, and its binder is
     * what the screens get when they bind.
     */
    private ServiceController<DownloadService> downloads;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with ad status 0; the rewarded-ad test sets 1 for itself after this
        // runs.
        new MySharedPreference(app).setValidAdMobStatus(0);
        downloads = Robolectric.buildService(DownloadService.class).create();
        // The service is created first so its onBind binder exists; registering it for
        // DownloadService makes a binding screen reach the same instance that runs the commands.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                downloads.get().onBind(null));
    }

    private void login(String email) {
        // Marks the reader as logged in with that email; tests that skip login run logged out, as
        // the login-prompt test needs.
        MySharedPreference preference = new MySharedPreference(app);
        preference.saveLoginStatus(true);
        preference.saveLoginEmail(email);
    }

    private CatalogDetailsGahootActivity openDetails(long bookId, int isFree) throws Exception {
        return detailsScreen(bookId, isFree).get();
    }

    private Intent detailsIntent(long bookId, int isFree) {
        // The book id goes in as a long and is_free_book as an int (1 for the free book 7, 0 for
        // the paid book 22 here), with ar_nonar and android_ar both 1.
        return new Intent(app, CatalogDetailsGahootActivity.class).putExtra("book_id", bookId)
                .putExtra("is_free_book", isFree).putExtra("ar_nonar", 1).putExtra("android_ar", 1);
    }

    private ActivityController<CatalogDetailsGahootActivity> detailsScreen(long bookId, int isFree) throws Exception {
        // setup runs create, start and resume; the wait below ends once the book name view has
        // text, so callers get a filled screen.
        ActivityController<CatalogDetailsGahootActivity> details = Robolectric.buildActivity(CatalogDetailsGahootActivity.class, detailsIntent(bookId, isFree)).setup();
        TextView name = details.get().findViewById(R.id.tv_bookName);
        LoopbackPortal.idleUntil(() -> name.getText().length() > 0);
        // The controller is returned rather than the activity so a test can drive later lifecycle
        // steps such as pause and destroy.
        return details;
    }

    /**
     * Runs the download the screen asked for last (the started service intent with that url).
     */
    private void runDownload(String urlEnd) {
        Intent started;
        // Each getNextStartedService call removes one recorded intent, so intents before the match
        // are dropped. For example, with 7/7.zip then 7/1/1.zip recorded, runDownload("7/7.zip")
        // takes the first and leaves the second for the next call.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String url = started.getStringExtra("url");
            if (url != null && url.endsWith(urlEnd)) {
                // startCommand runs the service's command handling with flags 0 and start id 1,
                // which is where the download actually happens.
                downloads.withIntent(started).startCommand(0, 1);
                return;
            }
        }
        // Reached when the queue empties without a match, including when an earlier call already
        // consumed that download's intent.
        throw new AssertionError("no download of " + urlEnd + " was started");
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        // Returns "" instead of null when no dialog is showing or it lacks that view, so wait
        // conditions can test length without null checks.
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void aFreeBookShowsItsDetailsAndGetThisBookStoresItWithItsFirstPage() throws Exception {
        login("free.reader@example.com");
        CatalogDetailsGahootActivity activity = openDetails(7, 1);
        assertEquals("Sample Book", ((TextView) activity.findViewById(R.id.tv_bookName)).getText().toString());
        assertEquals("Garriza Learning", ((TextView) activity.findViewById(R.id.tv_publisher_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.bookDetail)).getText().toString().startsWith("Sample Book: a book"));

        Screens.click(activity.findViewById(R.id.btnActivate));
        // Only polls the recorded starts; runDownload then removes and runs the matching one.
        LoopbackPortal.idleUntil(() -> downloadAsked("7/7.zip"));
        runDownload("7/7.zip");
        // The page zip is awaited together with the stored book, so the page download is run only
        // after the book row exists.
        LoopbackPortal.idleUntil(() -> new DBSource().getBook(app, 7) != null && downloadAsked("7/1/1.zip"));
        runDownload("7/1/1.zip");
        File firstPage = new File(MyUtils.getTagDirFile(7, "1", "1.txt"));
        // The page file existing and the service no longer downloading together mean the unpack is
        // done before the assertions read the files.
        LoopbackPortal.idleUntil(() -> firstPage.isFile() && !downloads.get().isDownloading());

        assertNotNull(new DBSource().getBook(app, 7));
        assertTrue(new File(MyUtils.getBookDirFile(7, "7.txt")).isFile());
        assertTrue(firstPage.isFile());
    }

    private boolean downloadAsked(String urlEnd) {
        // Iterates every recorded start without removing any, unlike runDownload, so it can be
        // polled repeatedly by idleUntil.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            String url = started.getStringExtra("url");
            if (url != null && url.endsWith(urlEnd)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aBookTheServerDoesNotKnowLeavesBothDetailsScreensShownButUnfilled() throws Exception {
        CatalogDetailActivity detail = Robolectric.buildActivity(CatalogDetailActivity.class,
                new Intent(app, CatalogDetailActivity.class).putExtra("book_id", 999L)).setup().get();
        View content = detail.getSupportFragmentManager().findFragmentByTag(CatalogDetailFragment.TAG).getView().findViewById(R.id.content);
        LoopbackPortal.idleUntil(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) content.findViewById(R.id.tvDetail)).getText().toString());

        CatalogDetailsGahootActivity activity = Robolectric.buildActivity(CatalogDetailsGahootActivity.class, detailsIntent(999, 1)).setup().get();
        View gahootContent = activity.getSupportFragmentManager().findFragmentByTag(CatalogDetailsGahootFragment.TAG).getView().findViewById(R.id.content);
        LoopbackPortal.idleUntil(() -> gahootContent.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_bookName)).getText().toString());
    }

    @Test
    public void leavingBothDetailsScreensBeforeTheBookArrivesDoesNotCrash() throws Exception {
        // Runs the whole lifecycle without idling, so both screens are destroyed while their
        // requests are still pending.
        Robolectric.buildActivity(CatalogDetailActivity.class, new Intent(app, CatalogDetailActivity.class).putExtra("book_id", 7L))
                .create().start().resume().pause().stop().destroy();
        Robolectric.buildActivity(CatalogDetailsGahootActivity.class, detailsIntent(7, 1)).create().start().resume().pause().stop().destroy();

        // opened again: the stand-in answers in turn, so the left screens' answers come first
        CatalogDetailsGahootActivity activity = openDetails(7, 1);

        assertEquals("Sample Book", ((TextView) activity.findViewById(R.id.tv_bookName)).getText().toString());
    }

    @Test
    public void aPaidBookAsksForItsCodeAndRefusesIt() throws Exception {
        login("paid.reader@example.com");
        // Book 22 opened as paid (isFree 0).
        CatalogDetailsGahootActivity activity = openDetails(22, 0);

        Screens.click(activity.findViewById(R.id.btnActivate));
        theCodeAskedForIsRefused();
    }

    /**
     * Types a code into the code dialog the screen opened: the stand-in refuses it, and the paid
     * book 22 is neither stored nor downloaded.
     */
    private void theCodeAskedForIsRefused() throws Exception {
        // Waits until the latest dialog is the one holding the code field, since another dialog
        // may be the latest before it appears.
        LoopbackPortal.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_Scratch_Card_Code) != null);
        Dialog askCode = ShadowDialog.getLatestDialog();
        ((EditText) askCode.findViewById(R.id.et_Scratch_Card_Code)).setText("1234-5678");
        Screens.click(askCode.findViewById(R.id.btn_Verify));
        LoopbackPortal.idleUntil(() -> dialogText(R.id.tv_Response).length() > 0);

        assertEquals("This activation code is not valid.", dialogText(R.id.tv_Response));
        assertNull(new DBSource().getBook(app, 22));
        // No recorded start carries a url extra, so no download of any kind was asked for.
        assertTrue(shadowOf(app).getAllStartedServices().stream().noneMatch(i -> i.hasExtra("url")));
    }

    @Test
    public void aPaidBookOnTheOtherDetailsScreenAsksForLoginThenRefusesItsCode() throws Exception {
        Intent intent = new Intent(app, CatalogDetailsActivity.class).putExtra("book_id", 22L).putExtra("ar_nonar", 1);
        CatalogDetailsActivity activity = Robolectric.buildActivity(CatalogDetailsActivity.class, intent).setup().get();
        TextView detail = activity.findViewById(R.id.tvDetail);
        // This screen has no book name view, so the wait is on the detail text instead.
        LoopbackPortal.idleUntil(() -> detail.getText().length() > 0);

        Screens.click(activity.findViewById(R.id.btnActivate));
        // Checked without idling, so the login prompt must be up right after the click.
        assertEquals("You need to login for downloading this book", dialogText(R.id.tv_Body));

        login("paid.reader@example.com");
        // The same button is clicked again once logged in, now leading to the code dialog instead
        // of the prompt.
        Screens.click(activity.findViewById(R.id.btnActivate));
        theCodeAskedForIsRefused();
    }

    @Test
    public void thePdfPopupMailsTheBookToTheTypedAddress() throws Exception {
        CatalogDetailsGahootActivity activity = openDetails(7, 1);

        // The PDF button is expected visible for the free book 7 before it is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Get_PDF).getVisibility());
        Screens.click(activity.findViewById(R.id.btn_Get_PDF));
        Dialog popup = ShadowDialog.getLatestDialog();
        // The email option is chosen before the address field is filled.
        Screens.click(popup.findViewById(R.id.ib_email));
        ((EditText) popup.findViewById(R.id.et_email_id)).setText("pdf.reader@example.com");
        Screens.click(popup.findViewById(R.id.btn_Send));
        // The popup closing is the sign the send was handled.
        LoopbackPortal.idleUntil(() -> !popup.isShowing());

        assertTrue(portal.getMails().contains("pdf.reader@example.com 7"));
        assertEquals(app.getString(R.string.pdf_sent_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMailMeDialogClosedBeforeTheMailIsSentStillSaysItWasSent() throws Exception {
        CatalogDetailsGahootActivity activity = openDetails(7, 1);
        // Calls the activity's fragment callback directly with the mail-me action instead of
        // clicking a view.
        activity.onFragmentInteraction(CatalogDetailsGahootFragment.TAG, CatalogDetailsGahootFragment.ACTION_MAIL_ME_PDF);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mailMe = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        ((EditText) mailMe.getView().findViewById(R.id.etEmail)).setText("mail.reader@example.com");
        Screens.click(mailMe.getView().findViewById(R.id.btnMailMe));

        // a second later, before the answer is taken in, the dialog is closed
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        mailMe.getView().findViewById(R.id.ibClose).performClick();
        // Runs the dismiss transaction at once so the dialog fragment is gone before idling lets
        // the answer in.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The toast is the only sign left that the answer was handled after the close.
        LoopbackPortal.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(portal.getMails().contains("mail.reader@example.com 7"));
        assertEquals(app.getString(R.string.pdf_sent_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheDetailsScreenWhileTheMailIsSentStillSaysItWasSent() throws Exception {
        ActivityController<CatalogDetailsGahootActivity> details = detailsScreen(7, 1);
        details.get().onFragmentInteraction(CatalogDetailsGahootFragment.TAG, CatalogDetailsGahootFragment.ACTION_MAIL_ME_PDF);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mailMe = (DialogFragment) details.get().getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        ((EditText) mailMe.getView().findViewById(R.id.etEmail)).setText("leaving.reader@example.com");
        Screens.click(mailMe.getView().findViewById(R.id.btnMailMe));

        // The screen is destroyed right after the send, before the answer is taken in.
        details.pause().stop().destroy();
        LoopbackPortal.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(portal.getMails().contains("leaving.reader@example.com 7"));
        assertEquals(app.getString(R.string.pdf_sent_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadLimitOnceReachedShowsTheLimitMessage() throws Exception {
        login("limit.reader@example.com");
        // Five counted downloads are sent for 137, each awaited before the next, so the count
        // stands at 5 when book 21 is opened.
        for (int i = 0; i < 5; i++) {
            AtomicReference<JSONObject> counted = new AtomicReference<>();
            new DataSource(app).updateBookDownloadingLimit(137, new DataSource.JSONObjectApiCallback() {
                public void onSuccess(JSONObject jsonObject) {
                    counted.set(jsonObject);
                }

                public void onFailure(Throwable t) {
                    // Turns a failed call into a test error instead of leaving idleUntil to wait
                    // on a value that never comes.
                    throw new AssertionError(t);
                }
            });
            LoopbackPortal.idleUntil(() -> counted.get() != null);
        }
        CatalogDetailsGahootActivity activity = openDetails(21, 1);

        Screens.click(activity.findViewById(R.id.btnActivate));
        LoopbackPortal.idleUntil(() -> dialogText(R.id.tv_Message).length() > 0);

        // The message carries the count of 5 reached by the loop above.
        assertEquals("You have downloaded 5 books of Garriza Learning, the most allowed.", dialogText(R.id.tv_Message));
        // The limit stops the flow before any url-bearing download is asked for.
        assertTrue(shadowOf(app).getAllStartedServices().stream().noneMatch(i -> i.hasExtra("url")));
    }

    private Book sampleBook() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        // Asks for 137 and book 7 and waits for the callback; the first Catalog's Book is what
        // MyTagsOfBookActivity gets in its "book" extra.
        new DataSource(app).getCatalog(137, 7, 0, new DataSource.MyApiCallback() {
            public void onSuccess(Object object) {
                found.set(object);
            }

            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        LoopbackPortal.idleUntil(() -> found.get() != null);
        return ((Catalog) ((ArrayList<?>) found.get()).get(0)).getBook();
    }

    private MyTag notDownloadedPage(String trackable) {
        MyTag page = new MyTag();
        // The id is 7000 plus the trackable number, so "143" gives 7143 and "12" gives 7012.
        page.setId(7000 + Integer.parseInt(trackable));
        page.setBookId(7);
        page.setTrackableName(trackable);
        page.setName("Page " + trackable);
        page.setBookName("Sample Book");
        page.setThumbImageUrl("");
        page.setBarcode("");
        page.setJson("{}");
        page.setTagStatus(1);
        // isNotDownload 1 makes the row a page still to be fetched, which the list offers with a
        // Download button.
        page.setIsNotDownload(1);
        return page;
    }

    /**
     * Taps the page's row in the list and returns the Download button of the dialog it opens.
     */
    private static Button offerPage(MyTagsOfBookActivity activity, RecyclerView pages, String trackable) throws Exception {
        // Clicks every visible row whose tag, which must be a MyTag, holds that trackable name;
        // rows exist only after a layout, so callers run Screens.layout first.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (trackable.equals(((MyTag) pages.getChildAt(i).getTag()).getTrackableName())) {
                Screens.click(pages.getChildAt(i));
            }
        }
        // Idles first so the click's fragment transaction has run before the dialog is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        // The content pane turning visible marks the offer as loaded, so the returned button is
        // ready to click.
        LoopbackPortal.idleUntil(() -> offer.getView().findViewById(R.id.llContent).getVisibility() == View.VISIBLE);
        return offer.getView().findViewById(R.id.btnDownload);
    }

    @Test
    public void pagesOfADownloadedBookDownloadEachItsOwnZipAndPlayTheirCampaign() throws Exception {
        Book book = sampleBook();
        DBService.actionCreateOrUpdateTag(app, notDownloadedPage("143"));
        DBService.actionCreateOrUpdateTag(app, notDownloadedPage("8"));
        MyTagsOfBookActivity activity = Robolectric.buildActivity(MyTagsOfBookActivity.class,
                new Intent(app, MyTagsOfBookActivity.class).putExtra("book", book)).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rvMyTags);
        // Waits for exactly the two pages stored above before laying out the list.
        LoopbackPortal.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        Screens.layout(pages);

        Button download = offerPage(activity, pages, "143");
        Screens.click(download);
        runDownload("7/143/143.zip");
        File tagFile = new File(MyUtils.getTagDirFile(7, "143", "143.txt"));
        // The page file existing and the service idle mean the 143 download has finished before
        // the button is checked.
        LoopbackPortal.idleUntil(() -> tagFile.isFile() && !downloads.get().isDownloading());
        // The same button turns to Play after the download, and its next click starts the
        // campaign.
        LoopbackPortal.idleUntil(() -> download.getText().toString().equals(app.getString(R.string.play)));
        Screens.click(download);

        Intent campaign = shadowOf(activity).getNextStartedActivity();
        assertNotNull(campaign);
        // The started activity's class is expected in the page's own campaign143 package; the
        // class name is the assertion message.
        assertTrue(campaign.getComponent().getClassName(), campaign.getComponent().getClassName().startsWith("com.garriza.campaign143."));

        // The second page goes through the same offer and Download click, asking for its own zip.
        Screens.click(offerPage(activity, pages, "8"));
        runDownload("7/8/8.zip");
        File secondTag = new File(MyUtils.getTagDirFile(7, "8", "8.txt"));
        LoopbackPortal.idleUntil(() -> secondTag.isFile() && !downloads.get().isDownloading());
        assertTrue(secondTag.isFile());
    }

    @Test
    public void aCopiedBooksPageTakesTheCopysIdsAndKeepsItsOtherValues() throws Exception {
        Book book = sampleBook();
        DBService.actionCreateOrUpdateTag(app, notDownloadedPage("12"));
        MyTagsOfBookActivity activity = Robolectric.buildActivity(MyTagsOfBookActivity.class,
                new Intent(app, MyTagsOfBookActivity.class).putExtra("book", book)).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rvMyTags);
        LoopbackPortal.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);
        Screens.layout(pages);

        Button download = offerPage(activity, pages, "12");
        Screens.click(download);
        // The zip for page 12 is asked for under book 21's path while the page is stored under
        // book 7.
        runDownload("21/12/12.zip");
        LoopbackPortal.idleUntil(() -> !downloads.get().isDownloading() && download.getText().toString().equals(app.getString(R.string.play)));

        JSONObject page = MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(7, "12", "12.txt")));
        // The page file is expected to hold id 712 and book_id 7, not the 7012 given to the stored
        // row.
        assertEquals(712, page.getInt("id"));
        assertEquals(7, page.getInt("book_id"));
        assertEquals("12", page.getString("trackable_name"));
    }

    @Test
    public void aPageWhoseRewardedAdFailsToLoadIsStillDownloaded() throws Exception {
        // Turns the ad status on for this test alone; the next setUp sets it back to 0.
        new MySharedPreference(app).setValidAdMobStatus(1);
        Book book = sampleBook();
        DBService.actionCreateOrUpdateTag(app, notDownloadedPage("143"));
        MyTagsOfBookActivity activity = Robolectric.buildActivity(MyTagsOfBookActivity.class,
                new Intent(app, MyTagsOfBookActivity.class).putExtra("book", book)).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rvMyTags);
        LoopbackPortal.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);
        Screens.layout(pages);

        Screens.click(offerPage(activity, pages, "143"));
        // Idles after the Download click so the ad step finishes before the page zip download is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        runDownload("7/143/143.zip");
        File tagFile = new File(MyUtils.getTagDirFile(7, "143", "143.txt"));
        // The page file appearing with the service idle is the pass condition; there is no
        // separate assertion.
        LoopbackPortal.idleUntil(() -> tagFile.isFile() && !downloads.get().isDownloading());
    }
}
