/*
 * Drives the main screen through AppRun: the tabs and drawer, My Books, My Pages and its filter, a
 * single book's page list, the activation-code dialog, and the home menu's store and category
 * tiles. Books and pages are stored the way a download leaves them, as files under MyUtils paths
 * plus rows written through DBService, before the main screen starts, so its lists load them.
 * Before each test, static fields on NonSwipeableViewPager, CampaignManager and
 * SearchCatalogFragment are reset because they keep their values across tests. Lists are read
 * through list(), which waits for items and lays the list out at a fixed size.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.AppRun;
import com.garriza.LoopbackPortal;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.ui.fragment.BookTagFragment;
import com.garriza.ui.fragment.MyTagsFragment;
import com.garriza.ui.fragment.SearchCatalogFragment;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.garriza.util.MyUtils;
import com.google.android.material.tabs.TabLayout;
import com.nortavel.ImageTargetActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Sample book 7's folder in the portal's data, resolved against the working directory.
     */
    private static final File SAMPLE_BOOK = new File("stubs/portal/data/rebookPortal/books/7");
    private static PortalServer portal;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void resetStaticState() {
        // These statics live as long as the test JVM, so each one is set back to the value the
        // tests expect.
        NonSwipeableViewPager.enabled = true;
        CampaignManager.clearData();
        SearchCatalogFragment.store_type = 0;
    }

    /**
     * Starts MainActivity through AppRun and settles it with 300 before returning the run.
     */
    private AppRun mainScreen() {
        final AppRun run = new AppRun().start(new Intent(app, MainActivity.class));
        run.settle(300);
        return run;
    }

    /**
     * The sample book, stored as a download leaves it: its row and its page list file.
     */
    private Book storeSampleBook() throws Exception {
        Book book = Book.create("{\"id\":7,\"name\":\"Sample Book\",\"publisherId\":137,\"ar_nonar\":1,\"android_ar\":1,\"is_gahoot\":0}");
        File bookDir = new File(MyUtils.getBookDirPath(7));
        bookDir.mkdirs();
        // Only the page list file 7.txt is copied. REPLACE_EXISTING lets the copy succeed over a
        // file left by an earlier test.
        Files.copy(new File(SAMPLE_BOOK, "7.txt").toPath(), new File(bookDir, "7.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        MyBook myBook = new MyBook();
        myBook.setBook(book);
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        // The row goes through DBService so that My Books finds the book when the screen loads.
        DBService.actionCreateOrUpdateBook(app, books);
        return book;
    }

    /**
     * A downloaded page: its tag file, stored base64-encoded as downloads leave it, and its row.
     */
    private void storePage(long bookId, String trackable, String bookName, byte[] json) throws Exception {
        File pageDir = new File(MyUtils.getTagDirPath(bookId, trackable));
        pageDir.mkdirs();
        // The tag file holds the JSON encoded as base64 with NO_WRAP, so it is one line with no
        // line breaks.
        Files.write(new File(pageDir, trackable + ".txt").toPath(), Base64.encode(json, Base64.NO_WRAP));
        MyTag page = new MyTag();
        // The id combines book and trackable: book 7, page "143" gives 7143, and book 21, page "5"
        // gives 21005. Ids stay distinct while trackable numbers stay below 1000.
        page.setId(bookId * 1000 + Long.parseLong(trackable));
        page.setBookId(bookId);
        page.setTrackableName(trackable);
        page.setName("Page " + trackable);
        page.setBookName(bookName);
        page.setThumbImageUrl("");
        page.setBarcode("");
        page.setJson(new String(json, StandardCharsets.UTF_8));
        // These two flags are set as a finished download leaves them.
        page.setTagStatus(1);
        page.setIsNotDownload(0);
        DBService.actionCreateOrUpdateTag(app, page);
    }

    /**
     * Walks the tab-strip fragment's child fragments and returns the last MyTagsFragment among
     * them, or null if none is attached.
     */
    private static MyTagsFragment myPages(AppRun run) {
        MyTagsFragment myPages = null;
        for (Fragment fragment : ((MainActivity) run.current()).getSupportFragmentManager()
                .findFragmentByTag("PagerSlidingTabStripFragment").getChildFragmentManager().getFragments()) {
            if (fragment instanceof MyTagsFragment) {
                myPages = (MyTagsFragment) fragment;
            }
        }
        return myPages;
    }

    private static RecyclerView list(AppRun run, int id) {
        final RecyclerView list = run.current().findViewById(id);
        run.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A fixed 640 by 1200 measure and layout creates view holders, so
        // findViewHolderForAdapterPosition returns rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 640, 1200);
        return list;
    }

    @Test
    public void theMainScreenShowsTheFourTabsAndTheDrawersItems() {
        AppRun run = mainScreen();
        TabLayout tabs = run.current().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("My Pages", tabs.getTabAt(3).getText().toString());

        ListView drawer = (ListView) run.current().findViewById(R.id.fragment_navigation_drawer);
        // The drawer adapter has 15 entries.
        assertEquals(15, drawer.getAdapter().getCount());
        assertEquals("Settings", drawer.getAdapter().getItem(MainActivity.Menu.SETTINGS));

        // A null view is passed; only the position is used to choose MYBOOKS.
        drawer.performItemClick(null, MainActivity.Menu.MYBOOKS, 0);
        NonSwipeableViewPager pager = run.current().findViewById(R.id.pager);
        assertEquals(MainActivity.PagerMenu.MYBOOKS, pager.getCurrentItem());
    }

    @Test
    public void myBooksListsAStoredBookAndItsScanButtonOpensTheScannerForIt() throws Exception {
        storeSampleBook();
        File trackables = new File(MyUtils.getBookDirFile(7, "trackablesnew.txt"));
        // Writes a trackables file for book 7 that lists trackable 143, next to the copied page
        // list.
        Files.write(trackables.toPath(), "{\"image_database\": [{\"trackable_name\": \"143\"}]}".getBytes(StandardCharsets.UTF_8));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        AppRun run = mainScreen();
        RecyclerView books = list(run, R.id.rvBooks);
        View item = books.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sample Book", ((TextView) item.findViewById(R.id.tvBookName)).getText().toString());

        item.findViewById(R.id.tvBtnScan).performClick();
        // The start is read from the application's shadow, because that is where this button's
        // start is recorded.
        Intent scanner = shadowOf(app).getNextStartedActivity();
        assertNotNull(scanner);
        assertEquals(ImageTargetActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner receives the whole Book as the parcelable extra "book".
        assertEquals(7, ((Book) scanner.getParcelableExtra("book")).getId());
    }

    @Test
    public void myBooksShowsItsEmptyViewOnceTheLastBookIsDeleted() throws Exception {
        MyBook myBook = new MyBook();
        myBook.setBook(storeSampleBook());
        AppRun run = mainScreen();
        RecyclerView books = list(run, R.id.rvBooks);

        DBService.actionDeleteBook(app, myBook);
        // The empty view is looked up two parents above the list, which is where the list's empty
        // view sits.
        View empty = ((View) books.getParent().getParent()).findViewById(R.id.error_no_result);
        run.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, books.getVisibility());
    }

    @Test
    public void myPagesListsAStoredPageAndATapRunsItsCampaign() throws Exception {
        storeSampleBook();
        // The page's JSON is the sample's 143.txt, which storePage writes base64-encoded; the
        // folder's other files are then copied beside it.
        storePage(7, "143", "Sample Book", Files.readAllBytes(new File(SAMPLE_BOOK, "143/143.txt").toPath()));
        File pageDir = new File(MyUtils.getTagDirPath(7, "143"));
        for (File file : new File(SAMPLE_BOOK, "143").listFiles()) {
            // 143.txt is skipped because copying the raw sample would overwrite the base64 version
            // that storePage wrote.
            if (file.isFile() && !file.getName().equals("143.txt")) {
                Files.copy(file.toPath(), new File(pageDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        AppRun run = mainScreen();
        RecyclerView pages = list(run, R.id.rvMyTags);
        View item = pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Page 143", ((TextView) item.findViewById(R.id.tv_tag_name)).getText().toString());

        // Clears the starts recorded while the screen loaded, so the next start read is the one
        // caused by the tap.
        shadowOf(app).clearNextStartedActivities();
        item.performClick();
        Intent campaign = shadowOf(app).getNextStartedActivity();
        assertNotNull(campaign);
        // Tapping page 143 opens the MainActivity from the campaign143 package.
        assertEquals(com.garriza.campaign143.MainActivity.class.getName(), campaign.getComponent().getClassName());
    }

    @Test
    public void aBooksTagListShowsThatBooksPagesOnly() throws Exception {
        // Pages from two different books are stored; only book 21's page should be listed.
        storePage(7, "143", "Sample Book", "{\"book_name\":\"Sample Book\"}".getBytes(StandardCharsets.UTF_8));
        storePage(21, "5", "Numbers Fun", "{\"book_name\":\"Numbers Fun\"}".getBytes(StandardCharsets.UTF_8));
        AppRun run = mainScreen();
        BookTagFragment bookTags = new BookTagFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("book_id", 21);
        bookTags.setArguments(arguments);
        ((MainActivity) run.current()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, bookTags).commitNow();

        // This fragment's list uses the id rvBooks.
        RecyclerView pages = bookTags.getView().findViewById(R.id.rvBooks);
        View noResults = bookTags.getView().findViewById(R.id.error);
        // Waiting for either the list or the error view to appear means an empty result also ends
        // the wait and then fails on the count.
        run.until(() -> pages.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE);
        assertEquals(1, pages.getAdapter().getItemCount());
        Screens.layout(pages);
        View row = pages.findViewHolderForAdapterPosition(0).itemView;
        // Each row's view tag holds its MyTag.
        assertEquals(21, ((MyTag) row.getTag()).getBookId());
        assertEquals("Page 5", ((TextView) row.findViewById(R.id.tv_tag_name)).getText().toString());
        assertEquals("Numbers Fun", ((TextView) row.findViewById(R.id.tv_tag_book_name)).getText().toString());
    }

    @Test
    public void aBookThatNeedsAnActivationCodeAsksForItAndTheCodeIsRefused() {
        // A login e-mail is saved before the screen starts, so it is already in preferences when
        // the dialog verifies the code.
        new MySharedPreference(app).saveLoginEmail("reader@example.com");
        final AppRun run = mainScreen();
        MyTagsFragment myPages = myPages(run);
        Tag tag = new Tag();
        tag.setBookId(22);
        tag.setTrackableName("1");
        // Opens the scratch-code dialog directly for book 22 and trackable "1" with ACTION_OPEN.
        myPages.showPopUpBookScratch(run.current(), true, "", MyTagsFragment.ACTION_OPEN, tag);

        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_Scratch_Card_Code)).setText("1234-5678");
        ask.findViewById(R.id.btn_Verify).performClick();
        // The answer arrives in a different dialog, so the wait needs a new, showing dialog that
        // has tv_Response.
        run.until(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_Response) != null);

        Dialog again = ShadowDialog.getLatestDialog();
        TextView response = again.findViewById(R.id.tv_Response);
        assertEquals(View.VISIBLE, response.getVisibility());
        // Only checks that some response text is shown, not its wording.
        assertTrue(response.getText().length() > 0);
    }

    @Test
    public void theHomeTabShowsTheServersMenuAndAStoreTileOpensItsStore() {
        AppRun run = mainScreen();
        RecyclerView menu = list(run, R.id.rv_Home_Menu);
        // The server's home menu has two tiles; tile 1 is titled "Class 1".
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("Class 1", ((TextView) menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_menu_title)).getText().toString());

        Screens.tapRow(menu, 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonStoreActivity.class.getName(), store.getComponent().getClassName());
        // Tile 0 opens the common store with store type 1 and the title "Books".
        assertEquals(1, store.getIntExtra(CommonStoreActivity.PARAM_STORE_TYPE, 0));
        assertEquals("Books", store.getStringExtra(CommonStoreActivity.PARAM_ACTIVITY_TITLE));
    }

    @Test
    public void aCategoryTileShowsItsStoreTypesCategoriesOnTheSearchTab() {
        AppRun run = mainScreen();
        // Tile 1 does not start an activity. It switches the pager to the search tab.
        Screens.tapRow(list(run, R.id.rv_Home_Menu), 1);
        NonSwipeableViewPager pager = run.current().findViewById(R.id.pager);
        assertEquals(MainActivity.PagerMenu.SEARCH, pager.getCurrentItem());

        final RecyclerView categories = run.current().findViewById(R.id.rv_catagory);
        run.until(() -> categories.getAdapter().getItemCount() == 1);
        Screens.layout(categories);
        assertEquals("Class 1 English", ((TextView) categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_catagory_name)).getText().toString());
    }

    @Test
    public void theMyPagesFilterKeepsShowingOnlyTheChosenBooksPages() throws Exception {
        storePage(7, "143", "Sample Book", "{\"book_name\":\"Sample Book\"}".getBytes(StandardCharsets.UTF_8));
        storePage(21, "5", "Numbers Fun", "{\"book_name\":\"Numbers Fun\"}".getBytes(StandardCharsets.UTF_8));
        AppRun run = mainScreen();
        ((NonSwipeableViewPager) run.current().findViewById(R.id.pager)).setCurrentItem(MainActivity.PagerMenu.MYPAGES);
        RecyclerView pages = list(run, R.id.rvMyTags);
        final Spinner books = myPages(run).getView().findViewById(R.id.spinner);
        // With two stored books the spinner ends up with three entries; the test waits for all
        // three before choosing.
        run.until(() -> books.getAdapter().getCount() == 3);
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            // Selects the entry labelled "Numbers Fun". If no entry matches, the selection is
            // unchanged and the count check below fails.
            if ("Numbers Fun".equals(books.getAdapter().getItem(i))) {
                books.setSelection(i);
            }
        }

        // Keeps the loop running for 2000 ms of wall-clock time instead of waiting for a change,
        // so a later reload that dropped the filter would show in the count.
        final long end = System.currentTimeMillis() + 2000;
        run.until(() -> System.currentTimeMillis() > end);
        assertEquals(1, pages.getAdapter().getItemCount());
        Screens.layout(pages);
        assertEquals("Page 5", ((TextView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag_name)).getText().toString());
    }
}
