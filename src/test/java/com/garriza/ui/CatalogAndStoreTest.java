/*
 * Exercises the catalog search screen, its filter drawer, the store, the free-books screen and the
 * QR scan flow, checking which rows each RecyclerView actually lays out. A single local portal is
 * started before all tests and stopped after them, so every test talks to the same server. setUp
 * resets state that outlives a test: a shared preference, the DataHolder singleton's query and
 * selected position, and the code the scanner will see. Lists are read by waiting on the portal
 * until the adapter has items and then laying the list out so its child views exist. A scan is
 * faked by queuing a code on ZXingScannerView before the scanner activity is built.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.LoopbackPortal;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.FilterDrawerFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import portal.PortalServer;

/**
 * The catalog list, its drawer search, the store, the free books and the QR scanner,
 * against the stand-in server's sample books (7 "Sample Book" and 21 "Numbers Fun", free; 22
 * "Science Explorer", paid).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogAndStoreTest {

    /**
     * Shared by all tests in the class: startPortal sets it once and stopPortal stops it once.
     */
    private static PortalServer portal;
    private Application app;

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
        // Puts this stored status back to 0 so each test begins from the same preference value.
        new MySharedPreference(app).setValidAdMobStatus(0);
        // DataHolder is a singleton, so a query or position left by an earlier test would
        // otherwise carry into the next search screen.
        DataHolder.getInstance().setQuery("");
        DataHolder.getInstance().setSelectedPosition(0);
        // Null queues no code, so a scanner opened outside scanQrCode does not see a code left by
        // an earlier scan test.
        ZXingScannerView.scan(null);
    }

    /**
     * Builds CatalogActivity through its whole lifecycle with the extras of a normal search;
     * publisher_id is fixed at 137, while searchType and seriesId pass through unchanged. For
     * example, search("science", 2, 0) is the word search used by most tests here.
     */
    private CatalogActivity search(String query, int searchType, long seriesId) {
        Intent intent = new Intent(app, CatalogActivity.class)
                .putExtra("query", query).putExtra("publisher_id", 137).putExtra("search_type", searchType)
                .putExtra("book_series_id", seriesId).putExtra("search_from", "normal_search");
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    /**
     * Waits until the adapter has at least one item, lays the list out, then reads the name
     * TextView of each child. Only laid-out children are read, so the result is the visible rows
     * rather than every adapter item.
     */
    private static List<String> shownBookNames(RecyclerView list) throws Exception {
        LoopbackPortal.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView that has not been laid out has no children, so without this the loop
        // would return an empty list.
        Screens.layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_catalog_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchingAWordShowsOnlyTheMatchingBooks() throws Exception {
        // Among the sample books, "science" matches only book 22.
        CatalogActivity activity = search("science", 2, 0);

        assertEquals(List.of("Science Explorer"), shownBookNames(activity.findViewById(R.id.rvCatalog)));
    }

    @Test
    public void aSearchFromTheDrawerRefreshesTheList() throws Exception {
        CatalogActivity activity = search("science", 2, 0);
        RecyclerView list = activity.findViewById(R.id.rvCatalog);
        assertEquals(List.of("Science Explorer"), shownBookNames(list));
        FilterDrawerFragment drawer = (FilterDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FilterDrawerFragment.TAG);

        ((TextView) drawer.getView().findViewById(R.id.etQuery)).setText("numbers");
        Screens.click(drawer.getView().findViewById(R.id.btnSearch));
        // The list already holds a row from the first search, so waiting for a non-empty adapter
        // would end at once; instead this waits for the new name to appear.
        LoopbackPortal.idleUntil(() -> shownNames(list).contains("Numbers Fun"));

        // Comparing against a one-element list also proves that the old result was replaced rather
        // than added to.
        assertEquals(List.of("Numbers Fun"), shownNames(list));
    }

    @Test
    public void aSearchFromTheFirstOfTwoSearchScreensReadsItsOwnQueryField() throws Exception {
        CatalogActivity first = search("science", 2, 0);
        shownBookNames(first.findViewById(R.id.rvCatalog));
        // Two search screens are open at once. The second screen's field is also set to "numbers",
        // so if the first screen read the wrong field, the search would carry "numbers" instead of
        // "explorer".
        CatalogActivity second = search("numbers", 2, 0);
        shownBookNames(second.findViewById(R.id.rvCatalog));
        ((TextView) second.getSupportFragmentManager().findFragmentByTag("CatalogList").getView().findViewById(R.id.etQuery)).setText("numbers");
        // The first screen's list fragment, tag "CatalogList", is looked up through that screen's
        // own fragment manager.
        View firstSearch = first.getSupportFragmentManager().findFragmentByTag("CatalogList").getView();
        TextView firstQuery = firstSearch.findViewById(R.id.etQuery);

        firstQuery.setText("explorer");
        Screens.click(firstSearch.findViewById(R.id.btn_search));
        // A search with text does not filter in place. It starts a new activity that carries the
        // typed text as "query".
        assertEquals("explorer", shadowOf(first).getNextStartedActivity().getStringExtra("query"));

        firstQuery.setText("");
        // With an empty field, the search_error string is set as the field's error instead of
        // starting an activity.
        Screens.click(firstSearch.findViewById(R.id.btn_search));
        assertEquals(app.getString(R.string.search_error), String.valueOf(firstQuery.getError()));
    }

    @Test
    public void leavingTheListBeforeAnEmptyResultArrivesDoesNotCrash() throws Exception {
        // Search type 1 with series 1 and an empty query, which still returns rows to wait on.
        CatalogActivity activity = search("", 1, 1);
        RecyclerView list = activity.findViewById(R.id.rvCatalog);
        shownBookNames(list);
        FilterDrawerFragment drawer = (FilterDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FilterDrawerFragment.TAG);
        ((TextView) drawer.getView().findViewById(R.id.etQuery)).setText("no such book");
        Screens.click(drawer.getView().findViewById(R.id.btnSearch));

        // The drawer search has been sent, and the list fragment is removed synchronously before
        // its empty reply can arrive, so the reply reaches a fragment that is gone.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("CatalogList")).commitNow();
        // Passes when the late reply is handled without an exception and the list stays visible.
        LoopbackPortal.idleUntil(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * Reads the visible rows the same way as shownBookNames but does not wait, for callers that
     * wait on their own condition.
     */
    private static List<String> shownNames(RecyclerView list) {
        Screens.layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_catalog_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void tappingABookOpensItsDetails() throws Exception {
        CatalogActivity activity = search("science", 2, 0);
        RecyclerView list = activity.findViewById(R.id.rvCatalog);
        shownBookNames(list);

        // Row 0 is Science Explorer, book 22, which is paid; hence book_id 22 and is_free_book 0
        // below.
        Screens.tapRow(list, 0);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogDetailsGahootActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(22, details.getLongExtra("book_id", -1));
        assertEquals(0, details.getIntExtra("is_free_book", -1));
    }

    @Test
    public void theStoreShowsItsShowcaseCategoriesAndShelves() throws Exception {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView store = activity.findViewById(R.id.rVStore);
        LoopbackPortal.idleUntil(() -> store.getAdapter().getItemCount() > 0);
        Screens.layout(store);

        // Expected layout: one showcase child, two category views with "Languages" first, and four
        // adapter items. Child 2 is checked as the first shelf, titled Languages and holding at
        // least one book.
        assertEquals(1, ((LinearLayout) store.findViewById(R.id.ll_showcase)).getChildCount());
        LinearLayout categories = store.findViewById(R.id.ll_store_categories);
        assertEquals(2, categories.getChildCount());
        assertEquals("Languages", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals(4, store.getAdapter().getItemCount());
        RecyclerView firstShelf = store.getChildAt(2).findViewById(R.id.rv_shelf_books);
        assertEquals("Languages", ((TextView) store.getChildAt(2).findViewById(R.id.tv_shelf_title)).getText().toString());
        assertTrue(firstShelf.getAdapter().getItemCount() > 0);
    }

    @Test
    public void freeBooksListsTheFreeOnes() throws Exception {
        FreeBooksActivity activity = Robolectric.buildActivity(FreeBooksActivity.class).setup().get();

        // Only the two free books appear, in this order.
        assertEquals(List.of("Sample Book", "Numbers Fun"), shownBookNames(activity.findViewById(R.id.rvCatalog)));
    }

    /**
     * Opens the scanner from the search screen's QR button, lets the camera see {@code code} and
     * hands the scanner's answer back to the search screen.
     */
    private CatalogActivity scanQrCode(String code) {
        // The camera permission is granted before the QR button is clicked, so that flow can reach
        // the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CatalogActivity activity = search("", 2, 0);
        Screens.click(activity.findViewById(R.id.imb_QR_Reader));
        // The QR button opens a dialog, and the dialog's scan button starts the scanner.
        // Robolectric records that start instead of launching it.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_QR_Code_Scan));
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());

        // The code is queued before the scanner is built, so the scanner sees it as soon as it is
        // set up.
        ZXingScannerView.scan(code);
        QRCodeScannerActivity qr = Robolectric.buildActivity(QRCodeScannerActivity.class, scanner).setup().get();
        // Runs pending main-looper work so the scan result is delivered and the scanner finishes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals(code, shadowOf(qr).getResultIntent().getStringExtra("book_id"));
        // Robolectric does not return results by itself; receiveResult passes the scanner's result
        // code and intent to the search screen.
        shadowOf(activity).receiveResult(scanner, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        return activity;
    }

    @Test
    public void aScannedCodeOfAKnownBookOpensIt() throws Exception {
        CatalogActivity activity = scanQrCode("7");
        // The scanned id is looked up through the portal, so the test waits until some activity
        // has been started.
        LoopbackPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogDetailsGahootActivity.class.getName(), details.getComponent().getClassName());
        // The string "7" returned by the scanner comes back here as the long 7.
        assertEquals(7, details.getLongExtra("book_id", -1));
    }

    @Test
    public void aScannedCodeOfAnUnknownBookShowsTheAppsMessage() throws Exception {
        // 999 is not one of the sample books.
        CatalogActivity activity = scanQrCode("999");
        LoopbackPortal.idleUntil(() -> "Invalid QR Code".equals(latestDialogMessage()));

        assertEquals("Invalid QR Code", latestDialogMessage());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * Returns "" instead of null when no dialog is showing or the dialog has no standard message
     * view, so conditions can call equals on the result directly.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
