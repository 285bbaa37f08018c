/*
 * Shows one catalog book's details and runs its download through DownloadService, which is both
 * started and bound. The detail fragment reports user actions through onFragmentInteraction, and
 * those actions need the catalog that setData supplies. The binder's listener reports progress and
 * the end state, which reach the fragment through showProgress and showDownloadStatus. A finished
 * download stores the book in the database. Subclasses override readExtras, addDetailFragment,
 * findDetailFragment and the two show methods to use another fragment.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.nortavel.ImageTargetActivity;

import java.util.ArrayList;

/**
 * A book's details (CatalogDetailFragment) and its download: "activate" downloads the catalog's
 * zip with DownloadService and stores the book; a stored book is scanned (ImageTargetActivity)
 * or, when free, opened on its pages (MyTagsOfBookActivity).
 */
public class CatalogDetailActivity extends BaseActivity implements OnFragmentInteractionListener {

    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";

    /**
     * Protected so subclasses can read them; bookId is -1 when the book_id extra is absent.
     */
    protected long bookId;
    protected int isFreeBook;
    /**
     * Null until setData; every action checks it first.
     */
    protected Catalog catalog;
    private CatalogDetailFragment catalogDetailFragment;
    /**
     * Set once the binding connects; used to cancel a download and to check which book is
     * downloading.
     */
    private DownloadService downloadService;
    /**
     * True from bindService until an unbind or a lost connection; it guards unbindService, which
     * throws for a connection that is not bound.
     */
    private boolean isServiceBound;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) iBinder;
            downloadService = myBinder.getService();
            // Listener callbacks come from the service; each end state unbinds and stops the
            // service before updating the fragment.
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int progress) {
                    showProgress(progress);
                }

                @Override
                public void onCancelled() {
                    // Cancel and failure are shown the same way: progress goes back to 0 and the
                    // status to CANCELLED.
                    doStopService();
                    showProgress(0);
                    showDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                }

                @Override
                public void onFailure() {
                    doStopService();
                    showProgress(0);
                    showDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                }

                @Override
                public void onFinishedDownloading() {
                    doStopService();
                    // The book is stored before the status shows DOWNLOADED.
                    saveBookToDb();
                    showProgress(100);
                    showDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // On an unexpected disconnect only the flag is cleared; downloadService keeps its last
            // value.
            isServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        readExtras();
        // A fresh start adds the fragment; after recreation the restored one is looked up by tag
        // so that the show methods have a reference.
        if (savedInstanceState == null) {
            addDetailFragment();
        } else {
            findDetailFragment();
        }
    }

    protected void readExtras() {
        bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
        isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, 0);
    }

    protected void addDetailFragment() {
        catalogDetailFragment = CatalogDetailFragment.newInstance(bookId, isFreeBook);
        getSupportFragmentManager().beginTransaction().add(R.id.content, catalogDetailFragment, CatalogDetailFragment.TAG).commit();
    }

    protected void findDetailFragment() {
        catalogDetailFragment = (CatalogDetailFragment) getSupportFragmentManager().findFragmentByTag(CatalogDetailFragment.TAG);
    }

    protected void showProgress(int progress) {
        // Updates are dropped while the fragment is missing or detached, so service callbacks that
        // arrive then do nothing.
        if (catalogDetailFragment != null && catalogDetailFragment.isAdded()) {
            catalogDetailFragment.setProgress(progress);
        }
    }

    protected void showDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        if (catalogDetailFragment != null && catalogDetailFragment.isAdded()) {
            catalogDetailFragment.setDownloadStatus(downloadStatus);
            // The status is set first, then the fragment redraws from it.
            catalogDetailFragment.refreshDownloadStatus();
        }
    }

    /**
     * The book as the server describes it; a book already stored shows as downloaded.
     */
    public void setData(Catalog catalog) {
        this.catalog = catalog;
        // Looks the book up in the local database by id; a catalog without a book skips the check
        // and leaves the status as it was.
        if (catalog.getBook() != null && new DBSource().getBook(this, catalog.getBook().getId()) != null) {
            showDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
        }
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
        // Only the action code is checked; the tag is not.
        switch (action) {
            case CatalogDetailFragment.ACTION_ACTIVATE:
                startDownload();
                break;
            case CatalogDetailFragment.ACTION_SCAN:
                if (catalog != null) {
                    Intent intent = new Intent(this, ImageTargetActivity.class);
                    intent.putExtra("book", catalog.getBook());
                    startActivity(intent);
                }
                break;
            case CatalogDetailFragment.ACTION_CANCEL:
                // Cancel only sets a flag on the bound service; before a binding connects, it does
                // nothing.
                if (downloadService != null) {
                    downloadService.setCancelled(true);
                }
                break;
            case CatalogDetailFragment.ACTION_OPEN:
                if (catalog != null) {
                    MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                }
                break;
        }
    }

    private void startDownload() {
        // No catalog or no zip URL means there is nothing to download.
        if (catalog == null || catalog.getZip_url() == null) {
            return;
        }
        // Worked case: the service is downloading book 12 while this screen shows book 30;
        // getDownloadId is neither -1 nor 30, so a toast asks the user to wait. An idle service
        // (-1) or the same book carries on.
        if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        String bookDir = MyUtils.getBookDirPath(catalog.getBook().getId());
        // Without a book directory path no download is started.
        if (bookDir == null) {
            return;
        }
        // The same intent starts and binds the service: starting it lets the download outlive the
        // binding, and binding delivers the listener callbacks.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", bookDir);
        // The zip is named after the book id, for example 30.zip in that book's directory.
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        intent.setAction("com.garriza.download_trackable");
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The flag is set right away, before the connection arrives, so that onDestroy and
        // doStopService unbind it.
        isServiceBound = true;
        showDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
    }

    private void saveBookToDb() {
        // The book is stored as a list of one visible MyBook that keeps the book's menu-book flag.
        Book book = catalog.getBook();
        MyBook myBook = new MyBook();
        myBook.setVisible(1);
        myBook.setMenuBook(book.isMenuBook());
        myBook.setBook(book);
        ArrayList<MyBook> myBooks = new ArrayList<>();
        myBooks.add(myBook);
        DBService.actionCreateOrUpdateBook(this, myBooks);
    }

    /**
     * Unbinds first when bound, then stops the service by its class.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(this, DownloadService.class));
    }

    @Override
    protected void onDestroy() {
        // Only unbinds; a started download keeps running after the screen closes.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
