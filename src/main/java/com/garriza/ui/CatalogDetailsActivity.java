package com.garriza.ui;

import com.garriza.downloader.DownloadHelper;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogDetailsFragment;

/**
 * The details screen of a book that is not a gahoot book (extras "is_free_book", "book_id",
 * "ar_nonar", "update_book"; callers also put "android_ar", which this screen does not need):
 * CatalogDetailsFragment shows it, and the download, scan and open work as in
 * CatalogDetailActivity.
 */
public class CatalogDetailsActivity extends CatalogDetailActivity {

    public static final String PARAM_AR_NONAR = "ar_nonar";
    public static final String PARAM_UPDATE_BOOK = "update_book";

    private int arNonar, updateBook;
    private CatalogDetailsFragment catalogDetailsFragment;

    @Override
    protected void readExtras() {
        super.readExtras();
        arNonar = getIntent().getIntExtra(PARAM_AR_NONAR, 0);
        updateBook = getIntent().getIntExtra(PARAM_UPDATE_BOOK, 0);
    }

    @Override
    protected void addDetailFragment() {
        catalogDetailsFragment = CatalogDetailsFragment.newInstance(bookId, arNonar);
        getSupportFragmentManager().beginTransaction().add(R.id.content, catalogDetailsFragment, CatalogDetailsFragment.TAG).commit();
    }

    @Override
    protected void findDetailFragment() {
        catalogDetailsFragment = (CatalogDetailsFragment) getSupportFragmentManager().findFragmentByTag(CatalogDetailsFragment.TAG);
    }

    /**
     * For an update (update_book 1) the stored book is downloaded again, so it does not show as
     * downloaded.
     */
    @Override
    public void setData(Catalog catalog) {
        if (updateBook == 1) {
            this.catalog = catalog;
            return;
        }
        super.setData(catalog);
    }

    @Override
    protected void showProgress(int progress) {
        if (catalogDetailsFragment != null && catalogDetailsFragment.isAdded()) {
            catalogDetailsFragment.setProgress(progress);
        }
    }

    @Override
    protected void showDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        if (catalogDetailsFragment != null && catalogDetailsFragment.isAdded()) {
            catalogDetailsFragment.setDownloadStatus(downloadStatus);
            catalogDetailsFragment.refreshDownloadStatus();
        }
    }
}
