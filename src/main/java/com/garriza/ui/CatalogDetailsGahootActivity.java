/*
 * Shows a catalog book's details in a hosted fragment and runs its download, storage and launch
 * steps. A bound DownloadService first fetches the book archive, then page one's zip. When page
 * one arrives, copied-book data from CopiedBookDataHolder is applied to its thumbnail and JSON,
 * and a campaign tag is saved. Both service connections write the shared downloadService field,
 * and each keeps its own bound flag for unbinding. setData must supply the catalog before the
 * download, scan and open actions can use it. Fragment button actions come in through
 * onFragmentInteraction.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.commonResources.DataHolder;
import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailsGahootFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * Receives the fragment's button actions through onFragmentInteraction and the image-database
 * task's results through onPostExecute and onPostExecuteSecond.
 */
public class CatalogDetailsGahootActivity extends BaseActivity implements OnFragmentInteractionListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {
	public static final String PARAM_BOOK_ID = "book_id";
	public static final String PARAM_CATALOG = "catalog";
	public static final String PARAM_IS_FREE_BOOK = "is_free_book";
	public static final String TAG = CatalogDetailsGahootActivity.class.getName();
	/**
	 * Request code sent with the camera permission request and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int CAMERA_PERMISSION_CODE = 101;
	/**
	 * Static, so every instance shares it; while true, onStart skips refreshDownloadStatus.
	 * Nothing in this class sets it.
	 */
	public static boolean isGoogleAddShowing = false;
	public DataHolder.PlayGuideAudio currentPlayAudio = DataHolder.PlayGuideAudio.noAudio;
	AlertDialog.Builder builder;
	/**
	 * Page-one file and its parsed JSON, both reassigned each time the page download finishes.
	 */
	File currentFile;
	JSONObject jsonObject;
	private long bookId;
	private Catalog catalog;
	private Tag campaignTag;
	/**
	 * isServiceBound belongs to serviceConnection and isServiceBoundForPage to
	 * serviceConnectionOfPage; each guards its own unbindService call so the same connection is
	 * not unbound twice.
	 */
	private boolean isServiceBound, isServiceBoundForPage;
	/**
	 * Written by whichever connection was delivered last, so it may refer to the book binding or
	 * the page binding.
	 */
	private DownloadService downloadService;
	/**
	 * Read from the intent with -1 meaning absent; onCreate may adjust ar_nonar and android_ar
	 * before passing them to the fragment.
	 */
	private int isFreeBook, ar_nonar, android_ar;
	private CatalogDetailsGahootFragment catalogDetailsGahootFragment;
	private DBAnalyticsEventManager dbAnalyticsEventManager;
	public static final String PARAM_AR_NONAR = "ar_nonar";
	public static final String PARAM_ANDROID_AR = "android_ar";
	public static final String PARAM_UPDATE_BOOK = "update_book";
	/**
	 * When 1, a finished book download is saved through DBService.actionBookUpdate; otherwise
	 * through actionCreateOrUpdateBook. Defaults to 0 and can be changed with setUpdateBookFlag.
	 */
	private int book_update;

	static {
		// Runs once when the class loads and only logs the outcome; the activity is created
		// whether or not the native library loaded.
		if (!OpenCVLoader.initDebug()) {
			Log.d(TAG, "OpenCV is not working or loaded");
		} else {
			Log.d(TAG, "OpenCV is configured or connected successfully.");
		}
	}

	/**
	 * Binding used for the whole-book download started by doStartService and startDownload.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// The cast requires that the binder come from DownloadService.
			DownloadService.MyBinder myBinder = (DownloadService.MyBinder) iBinder;
			downloadService = myBinder.getService();
			isServiceBound = true;

			// Another book is being downloaded by the service
			try {
				// Any exception in this check, such as a catalog that setData has not yet set,
				// also returns early, so no listener is attached on that binding.
				if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			myBinder.setListener(new DownloadService.MyBoundServiceListener() {
				@Override
				public void onFinishedDownloading() {
					Map<String, String> map = new HashMap<>();
					map.put("book_name", catalog.getBook().getName());
					map.put("book_id", String.valueOf(catalog.getBook().getId()));
					doUnbindService();
					doStopService();
					if (!catalogDetailsGahootFragment.isAdded())
						return;

					if (book_update == 1) {
						saveToDbForBookUpdation();
					} else {
						saveBookToDb();
					}
					catalogDetailsGahootFragment.updateBookDownloadingLimit();
					// Page one is downloaded only after the book row has been saved, so status
					// checks that read the database see the book.
					startDownloadFreePage();
				}

				@Override
				public void onFailure() {
					// Failure and cancellation both stop the service and reset the fragment to
					// zero progress with CANCELLED status.
					doStopService();
					if (!catalogDetailsGahootFragment.isAdded())
						return;
					catalogDetailsGahootFragment.setProgress(0);
					catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					catalogDetailsGahootFragment.refreshDownloadStatus();
				}

				@Override
				public void onProgress(int progress) {
					// Null-checks the fragment because progress can arrive at any point while the
					// activity is alive.
					if (catalogDetailsGahootFragment != null && catalogDetailsGahootFragment.isAdded())
						catalogDetailsGahootFragment.setProgress(progress);
				}

				@Override
				public void onCancelled() {
					doStopService();
					if (!catalogDetailsGahootFragment.isAdded())
						return;
					catalogDetailsGahootFragment.setProgress(0);
					catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					catalogDetailsGahootFragment.refreshDownloadStatus();
				}
			});
			// After the listener is attached, the service's live state is mirrored: if it is
			// downloading, the UI shows DOWNLOADING; if it is idle, the service that
			// doStartService started only to query it is stopped.
			if (downloadService != null && downloadService.isDownloading())
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
			else if (downloadService != null && !downloadService.isDownloading()) {
				doStopService();
			}
			if (catalogDetailsGahootFragment.isAdded())
				catalogDetailsGahootFragment.refreshDownloadStatus();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			isServiceBound = false;
		}
	};
	/**
	 * Binding used only for the page-one zip started by startDownloadFreePage. Its finish callback
	 * post-processes the page and builds the campaign tag.
	 */
	private ServiceConnection serviceConnectionOfPage = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			DownloadService.MyBinder myBinder = (DownloadService.MyBinder) iBinder;
			downloadService = myBinder.getService();
			isServiceBoundForPage = true;
			myBinder.setListener(new DownloadService.MyBoundServiceListener() {
				@Override
				public void onFinishedDownloading() {
					// Stops the service and logs the page_download event before the fragment
					// check, so both happen even if the fragment is detached.
					doStopServiceForPage();
					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CatalogDetailsGahootActivity.this);
					Bundle bundle = new Bundle();
					bundle.putString("publisher_id", "" + catalog.getBook().getPublisherId());
					bundle.putString("publisher_name", catalog.getBook().getPublisher_Name());
					mFirebaseAnalytics.logEvent("page_download", bundle);
					if (!catalogDetailsGahootFragment.isAdded())
						return;
					catalogDetailsGahootFragment.setProgress(100);
					catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
					catalogDetailsGahootFragment.refreshDownloadStatus();


					// Copied book: swap in the child's small thumbnail for page one

					String pathForImage = "";
					String pathForOldImage = "";

					boolean isImageChagned = false;
					// Runs only for a copied book whose referenced child id is set and is not "1";
					// for child 1, page one already uses its own thumbnail.
					if (catalog.getBook().getParentCopiedBookId() != 0 && CopiedBookDataHolder.getInstance().getRef_child_id() != 0 && !String.valueOf(CopiedBookDataHolder.getInstance().getRef_child_id()).equals("1")) {

						// getTagDirFile can return null, in which case the thumbnail swap is
						// skipped entirely.
						String copiedPageSmallThumbNailForPageOne = MyUtils.getTagDirFile(catalog.getBook().getId(), "1", "content/" + CopiedBookDataHolder.getInstance().getRef_child_id() + "_small.png");
						if (copiedPageSmallThumbNailForPageOne != null) {
							isImageChagned = true;

							// Example with ref child 5: content/1_small.png is moved to
							// 1_small_old.png, then content/5_small.png is renamed to
							// content/1_small.png.
							pathForImage = MyUtils.getTagDirFile(catalog.getBook().getId(), "1", "content/" + "1" + "_small.png");
							pathForOldImage = MyUtils.getTagDirFile(catalog.getBook().getId(), "1", "content/" + "1" + "_small_old" + ".png");


							new File(pathForImage).renameTo(new File(pathForOldImage));

							File f = new File(copiedPageSmallThumbNailForPageOne);
							File dest = new File(pathForImage);
							if (f.exists()) {
								f.renameTo(dest);
							}
						}
					}
					// pathForImage is reused for page one's JSON file; without that path nothing
					// further can be built, so the method stops.
					pathForImage = MyUtils.getTagDirFile(catalog.getBook().getId(), "1", 1 + ".txt");
					if (pathForImage == null) {
						return;
					}
					currentFile = new File(pathForImage);
					jsonObject = MyUtils.readFileFromPath(currentFile);

					// For a parent book, the page JSON is rewritten with the copy's book id, page
					// id and book name, then stored back in the encoded form.
					if (CopiedBookDataHolder.getInstance().getIsParentBook() == 1) {
						Log.d("errorMyPageeee", "isParentBook  == " + CopiedBookDataHolder.getInstance().getIsParentBook());
						StringBuilder stringBuilder = new StringBuilder();
						try {
							// Lines are joined with no separators before decoding, so the whole
							// file is treated as one base64 string.
							BufferedReader in = new BufferedReader(new FileReader(currentFile));
							String line;
							while ((line = in.readLine()) != null) stringBuilder.append(line);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// If the JSON fields below are missing or invalid, this decoded text is
						// written back unchanged.
						String decodedString = AndroidUtilities.base64toString(String.valueOf(stringBuilder));
						String bookId = "";
						String pageId = "";
						String bookName = "";
						try {
							bookId = jsonObject.getString("book_id");
							pageId = jsonObject.getString("id");
							bookName = jsonObject.getString("book_name");
							// The copy values replace the page's own only when book_id, id and
							// book_name are all present and valid.
							if (AndroidUtilities.isStringValid(bookId) && AndroidUtilities.isStringValid(pageId) && AndroidUtilities.isStringValid(bookName)) {
								if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyBookId())))
									jsonObject.put("book_id", CopiedBookDataHolder.getInstance().getCopyBookId());
								if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyPageId())))
									jsonObject.put("id", CopiedBookDataHolder.getInstance().getCopyPageId());
								if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyBookName()))
									jsonObject.put("book_name", CopiedBookDataHolder.getInstance().getCopyBookName());
								decodedString = jsonObject.toString();
							}

						} catch (JSONException e) {
							e.getStackTrace();
						}

						try {
							// The plain JSON is written first, then handed to
							// MyUtils.encryptJsonFile at the same path. After that the file is
							// read again, so jsonObject matches what is now on disk.
							BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(pathForImage));
							bufferedWriter.write(decodedString);
							bufferedWriter.close();
						} catch (IOException ignored) {

						}
						MyUtils.encryptJsonFile(pathForImage);
						currentFile = new File(pathForImage);
						jsonObject = MyUtils.readFileFromPath(currentFile);
						Log.d("errorMyPageeee", "isParentBook jsonObject " + jsonObject);
						// Clears the holder so the copy overrides apply to this one page download
						// only.
						CopiedBookDataHolder.getInstance().resetData();
					}

					// Stops only when the file is missing and no JSON was read; either one alone
					// lets the tag be built.
					if (!currentFile.exists() && jsonObject == null) {
						FileLog.e(TAG, "json File Not exist or file data is invalid");
						return;
					}

					// Copied book: use the child's page name
					if (isImageChagned) {
						// Example: with ref child 5, the value under name_5 replaces name, so page
						// one shows the child's title.
						try {
							String pageNameKey = "name_" + CopiedBookDataHolder.getInstance().getRef_child_id();
							String pageName = jsonObject.getString(pageNameKey);
							jsonObject.put("name", pageName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


					// A tag is saved only if CampaignManager.initialize returns one; the second
					// argument is 1 when the book's ar_nonar is 2, and 0 otherwise.
					campaignTag = CampaignManager.initialize(CatalogDetailsGahootActivity.this, null, jsonObject);
					if (campaignTag != null) {
						if (catalog.getBook() != null && catalog.getBook().getAr_nonar() == 2) {
							CampaignManager.saveMyTag(campaignTag, 1);
						} else {
							CampaignManager.saveMyTag(campaignTag, 0);
						}

					}

				}

				@Override
				public void onFailure() {
					doStopServiceForPage();
					if (!catalogDetailsGahootFragment.isAdded())
						return;
					catalogDetailsGahootFragment.setProgress(0);
					catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					catalogDetailsGahootFragment.refreshDownloadStatus();
				}

				@Override
				public void onProgress(int progress) {
					if (catalogDetailsGahootFragment != null && catalogDetailsGahootFragment.isAdded())
						catalogDetailsGahootFragment.setProgress(progress);
				}

				@Override
				public void onCancelled() {
					doStopServiceForPage();
					if (!catalogDetailsGahootFragment.isAdded())
						return;
					catalogDetailsGahootFragment.setProgress(0);
					catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					catalogDetailsGahootFragment.refreshDownloadStatus();
				}
			});
			// Mirrors the service's current state as the book binding does: shows DOWNLOADING if a
			// download is running, otherwise stops the idle service.
			if (downloadService != null && downloadService.isDownloading())
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
			else if (downloadService != null && !downloadService.isDownloading()) {
				doStopServiceForPage();
			}
			if (catalogDetailsGahootFragment.isAdded())
				catalogDetailsGahootFragment.refreshDownloadStatus();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			isServiceBoundForPage = false;
		}
	};

	/**
	 * Normalises ar_nonar on the catalog's own Book object before saving. android_ar 1 gives 1, an
	 * existing 3 stays 3, and anything else gives 2; for example android_ar 0 with ar_nonar 1
	 * becomes 2. The row is marked visible.
	 */
	private void saveBookToDb() {
		ArrayList<MyBook> cateList = new ArrayList<>();
		MyBook myCourse = new MyBook();
		Book book = catalog.getBook();
		if (book.getAndroid_ar() == 1) {
			book.setAr_nonar(1);
		} else if (book.getAr_nonar() == 3) {
			book.setAr_nonar(3);
		} else {
			book.setAr_nonar(2);
		}
		myCourse.setVisible(1);
		myCourse.setMenuBook(catalog.getBook().isMenuBook());
		myCourse.setBook(book);
		cateList.add(myCourse);
		DBService.actionCreateOrUpdateBook(this, cateList);
	}

	/**
	 * Same normalisation and row as saveBookToDb, but sent through DBService.actionBookUpdate for
	 * a book being updated.
	 */
	private void saveToDbForBookUpdation() {
		ArrayList<MyBook> cateList = new ArrayList<>();
		MyBook myCourse = new MyBook();
		Book book = catalog.getBook();
		if (book.getAndroid_ar() == 1) {
			book.setAr_nonar(1);
		} else if (book.getAr_nonar() == 3) {
			book.setAr_nonar(3);
		} else {
			book.setAr_nonar(2);
		}
		myCourse.setVisible(1);
		myCourse.setMenuBook(catalog.getBook().isMenuBook());
		myCourse.setBook(book);
		cateList.add(myCourse);
		DBService.actionBookUpdate(this, cateList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gahoot_content);
		builder = new AlertDialog.Builder(this);
		// A default of -1 marks a missing extra; book_update defaults to 0, so the normal
		// first-download path is used.
		bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
		isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, -1);
		ar_nonar = getIntent().getIntExtra(PARAM_AR_NONAR, -1);
		android_ar = getIntent().getIntExtra(PARAM_ANDROID_AR, -1);
		book_update = getIntent().getIntExtra(PARAM_UPDATE_BOOK, 0);
		dbAnalyticsEventManager = new DBAnalyticsEventManager(CatalogDetailsGahootActivity.this);
		// A missing book id, ar_nonar or android_ar extra closes the activity.
		if (bookId == -1) {
			finish();
		}
		if (ar_nonar == -1) {
			finish();
		}
		if (android_ar == -1) {
			finish();
		}
		DBSource dbSource = new DBSource();
		Book book = dbSource.getBook(this, bookId);
		if (book == null) {
			// Book not yet stored and not an update: ar_nonar is normalised the same way as in
			// saveBookToDb.
			if (book_update == 0) {
				if (android_ar == 1) {
					ar_nonar = 1;
				} else if (ar_nonar == 3) {
					ar_nonar = 3;
				} else {
					ar_nonar = 2;
				}
			}
		} else {
			// Book already stored and not an update: a stored ar_nonar of 2 or 3 wins. Otherwise a
			// stored android_ar of 0 forces android_ar to 0, and any other stored value sets
			// ar_nonar to 1. Example: stored ar_nonar 1 and android_ar 0 with intent android_ar 1
			// gives android_ar 0.
			if (book_update == 0) {
				if (book.getAr_nonar() == 2 || book.getAr_nonar() == 3) {
					ar_nonar = book.getAr_nonar();
				} else {
					if (book.getAndroid_ar() == 0) {
						if (android_ar == 1) {
							android_ar = 0;
						}
					} else {
						ar_nonar = 1;
					}
				}
			}
		}

		// On recreation the fragment manager has already restored the fragment, so it is found by
		// tag instead of adding a second copy.
		if (savedInstanceState == null) {
			CatalogDetailsGahootFragment fragment = CatalogDetailsGahootFragment.newInstance(bookId, isFreeBook, ar_nonar, android_ar, book_update);
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "CatalogDetailsGahootFragment").commit();
			catalogDetailsGahootFragment = fragment;
		} else
			catalogDetailsGahootFragment = (CatalogDetailsGahootFragment) getSupportFragmentManager().findFragmentByTag("CatalogDetailsGahootFragment");
	}

	/**
	 * Lets other code switch which save path the finishing book download uses.
	 */
	public void setUpdateBookFlag(int updateBookFlag) {
		book_update = updateBookFlag;
	}

	/**
	 * Stores the catalog, then reconciles files with the database and shows the result. It binds
	 * to the service unless the book is already DOWNLOADED; if the fragment is not added, it binds
	 * anyway.
	 */
	public void setData(Catalog catalog) {
		this.catalog = catalog;
		synchronizeWithDB(catalog.getBook());
		refreshDownloadStatus();
		if (catalogDetailsGahootFragment.isAdded()) {
			if (catalogDetailsGahootFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
				return;
			}
		}
		doStartService();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isGoogleAddShowing) {
			refreshDownloadStatus();
		}

		if (catalogDetailsGahootFragment.isAdded()) {
			if (catalogDetailsGahootFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
				return;
			}
		}
		doStartService();
	}

	@Override
	public void onStop() {
		// Only unbinds; the started service keeps downloading in the background.
		super.onStop();
		doUnbindService();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * startService keeps the service alive beyond the binding. The flag is set at once, before
	 * onServiceConnected arrives, so onStop can still unbind a connection whose callback has not
	 * come yet.
	 */
	private void doStartService() {
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		isServiceBound = true;
	}

	private void doUnbindService() {
		if (isServiceBound) {
			unbindService(serviceConnection);
			isServiceBound = false;
		}
	}

	/**
	 * Both stop helpers stop the same DownloadService class; they differ only in which connection
	 * they unbind.
	 */
	private void doStopService() {
		if (isServiceBound) {
			unbindService(serviceConnection);
			isServiceBound = false;
		}
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
	}

	private void doStopServiceForPage() {
		if (isServiceBoundForPage) {
			unbindService(serviceConnectionOfPage);
			isServiceBoundForPage = false;
		}
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button behaves like the back button.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFragmentInteraction(String fragTag, int action) {
		switch (fragTag) {
			case "CatalogDetailsGahootFragment":
				switch (action) {
					case CatalogDetailsGahootFragment.ACTION_ACTIVATE:  //download book
						boolean isCommingSoon = catalog.getBook().isCommingSoon();
						if (isCommingSoon) {
							// Reuses the shared builder, so each tap sets its message and button
							// again before a new dialog is created.
							builder.setMessage(catalog.getBook().getCommingSoonMsg());
							builder.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();

						} else {
							startDownload();
						}
						break;
					case CatalogDetailsGahootFragment.ACTION_SCAN: //scan book
						// Picks a scan path by comparing image files (names containing .jpg, .png
						// or .jpeg) in the book's <id> folder with the image_database array in
						// trackablesnew.txt. Example: 4 entries and 4 images, or 4 entries and no
						// images, deletes the folder and shows the warning. 4 entries and 3 images
						// builds the database. No entries and no images asks for an update.
						ArrayList<String> imagesList = new ArrayList<>();
						File bookInfoFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "trackablesnew.txt"));
						JSONArray imageDatabase = null;
						JSONObject trackableObject = null;
						if (bookInfoFile.exists()) {
							trackableObject = SDKUtils.readJsonObjectFromPath(bookInfoFile);
							try {
								imageDatabase = trackableObject.getJSONArray("image_database");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						File bookDirDataImage = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), String.valueOf(catalog.getBook().getId())));
						// list() returns null when the folder does not exist, so the image list
						// simply stays empty.
						String[] imagesArray = bookDirDataImage.list();
						if (imagesArray != null) {
							for (int i = 0; i < imagesArray.length; i++) {
								if (imagesArray[i].contains(".jpg") || imagesArray[i].contains(".png") || imagesArray[i].contains(".jpeg"))
									imagesList.add(imagesArray[i]);
							}
						}
						if (trackableObject != null && imageDatabase != null && imageDatabase.length() > 0 && imagesList.size() == imageDatabase.length()) {
							if (bookDirDataImage.exists() && bookDirDataImage.isDirectory()) {
								String[] children = bookDirDataImage.list();
								for (int i = 0; i < children.length; i++) new File(bookDirDataImage, children[i]).delete();
								bookDirDataImage.delete();
							}
							showWarningMessageForArBeforScanning();
						} else if (imagesList.size() > 0) {
							MyBook myBook = new MyBook();
							myBook.setBook(catalog.getBook());

							// The task is given the image folder and the info file, and reports
							// back through onPostExecute or onPostExecuteSecond.
							new ImageDatabaseCreationAsyncTask(this, myBook, imagesList, CatalogDetailsGahootActivity.this, 2).execute(bookDirDataImage, bookInfoFile);
						} else if (trackableObject != null && imageDatabase != null && imageDatabase.length() > 0) {
							if (bookDirDataImage.exists() && bookDirDataImage.isDirectory()) {
								String[] children = bookDirDataImage.list();
								for (int i = 0; i < children.length; i++) new File(bookDirDataImage, children[i]).delete();
								bookDirDataImage.delete();
							}
							showWarningMessageForArBeforScanning();
						} else {
							catalogDetailsGahootFragment.showPopUpForUpdateBook(CatalogDetailsGahootActivity.this, "You need to update the book in order to proceed.");
						}

						break;
					case CatalogDetailsGahootFragment.ACTION_CANCEL://cancel downloading
						cancelDownload();
						break;
					case CatalogDetailsGahootFragment.ACTION_OPEN_PDF://open in Browser
						String url = catalog.getBook().getPdfUrl();
						if (url == null || url.trim().equalsIgnoreCase("")) {
							return;
						}
						if (!url.startsWith("https://") && !url.startsWith("http://")) {
							url = "http://" + url;
						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserIntent);
						break;
					case CatalogDetailsGahootFragment.ACTION_MAIL_ME_PDF:// open mail me dialog
						// Removes any dialog already registered under MailMeDialogFragment.TAG and
						// adds the transaction to the back stack, so Back closes the new dialog.
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						Fragment prev = getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG);
						if (prev != null) {
							ft.remove(prev);
						}
						ft.addToBackStack(null);

						MailMeDialogFragment dialogFragment = MailMeDialogFragment.newInstance(catalog.getBook());
						dialogFragment.show(ft, "ImageTargetDialogFragment");
						break;
					case CatalogDetailsGahootFragment.ACTION_OPEN://play page
						// Plays page one from its stored JSON. A tag with menu models opens an
						// exercise or list screen by menu type: type 0 uses exercises when the
						// first model has any, type 1 always uses exercises, and every other type
						// uses the list. A tag without menus goes straight to
						// CampaignManager.handleScan.
						String filePath = MyUtils.getTagDirFile(catalog.getBook().getId(), "1", "1.txt");
						if (filePath == null) {
							return;
						}
						JSONObject jsonObject = MyUtils.readFileFromPath(new File(filePath));

						if (jsonObject != null) {
							campaignTag = CampaignManager.initialize(this, null, jsonObject);
							campaignTag.setBookPublisherId((int) catalog.getBook().getPublisherId());
							campaignTag.setBookPublisherName(catalog.getBook().getPublisher_Name());
							FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
							Bundle bundle = new Bundle();
							bundle.putString("publisher_id", "" + campaignTag.getBookPublisherId());
							bundle.putString("publisher_name", campaignTag.getBookPublisherName());
							mFirebaseAnalytics.logEvent("page_play", bundle);

							if (!campaignTag.getMenuModels().isEmpty()) {
								if (campaignTag.getMenu_type() == 0) {
									if(campaignTag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
										runMenuExerciseActivity(campaignTag);
									} else {
										runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
									}
								} else if (campaignTag.getMenu_type() == 1) {
									runMenuExerciseActivity(campaignTag);
								} else if (campaignTag.getMenu_type() == 2 || campaignTag.getMenu_type() == 3) {
									runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
								} else {
									runMenuListActivity(campaignTag.getMenuModels(), campaignTag);
								}
							} else {
								if (CampaignManager.isValidScan()) {
									// Integer.parseInt requires the tag's trackable name to be
									// numeric; any other value throws here.
									dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) campaignTag.getBookId(), Integer.parseInt(campaignTag.getTrackableName()));
									CampaignManager.handleScan(campaignTag);
								}
							}
						}
						break;

				}
		}
	}

	/**
	 * Passes the tag, the first menu model's exercises and the title through the DataHolder
	 * singleton rather than intent extras, so these must be set before the activity starts.
	 */
	private void runMenuExerciseActivity(Tag tag) {
		ArrayList<Exercise> exercises = tag.getMenuModels().get(0).getExerciseArrayList();
		com.garriza.manager.DataHolder.getInstance().setTag(tag);
		com.garriza.manager.DataHolder.getInstance().setExerciseList(exercises);
		com.garriza.manager.DataHolder.getInstance().setMenuTitles(tag.getBookName());
		startActivity(new Intent(CatalogDetailsGahootActivity.this, MenuListExerciseActivity.class));
	}

	private void runMenuListActivity(List<MenuModel> menuModelArrayList, Tag tag) {
		// A null menu list returns without starting anything.
		if (menuModelArrayList == null) {
			return;
		}

		com.garriza.manager.DataHolder.getInstance().setTag(tag);
		startActivity(new Intent(CatalogDetailsGahootActivity.this, MenuListOneActivity.class));
	}

	/**
	 * Does nothing before setData. With ar_nonar 2 the status comes from whether the book row
	 * exists in the database; otherwise it comes from whether <id>.txt exists in the book folder.
	 */
	private void refreshDownloadStatus() {
		if (catalog == null) {
			return;
		}
		if (catalog.getBook().getAr_nonar() == 2) {
			DBSource dbSource = new DBSource();
			Book savedBook = dbSource.getBook(this, catalog.getBook().getId());
			if (savedBook != null) {
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
			} else {
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
			}
		} else {
			File file = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getId() + ".txt"));
			if (file.exists()) {
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
			} else {
				catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
			}
		}
		catalogDetailsGahootFragment.refreshDownloadStatus();
	}



	/**
	 * Needs a catalog with a zip URL. Refuses with a toast while the service holds a different
	 * book's download id, and stops if the book folder cannot be created.
	 */
	private void startDownload() {
		if (catalog == null || catalog.getZip_url() == null)
			return;
		if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
			Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
			return;
		}

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CatalogDetailsGahootActivity.this);
		Bundle bundle = new Bundle();
		bundle.putString("publisher_id", "" + catalog.getBook().getPublisherId());
		bundle.putString("publisher_name", catalog.getBook().getPublisher_Name());
		mFirebaseAnalytics.logEvent("get_this_book", bundle);

		String bookDir = MyUtils.getBookDirPath(catalog.getBook().getId());
		if (bookDir == null) {
			FileLog.e(TAG, "Error creating directories");
			return;
		}
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("download_id", catalog.getBook().getId());
		intent.putExtra("url", catalog.getZip_url());
		intent.putExtra("path", bookDir);
		intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
		intent.putExtra(PARAM_CATALOG, catalog);
		// isServiceBound is not set here; onServiceConnected sets it once the binding is
		// delivered.
		intent.setAction("com.garriza.download_trackable");

		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		dbAnalyticsEventManager.saveAnalyticsEvents(1012, 23, "", (int) bookId, 0);
		// The fragment shows DOWNLOADING at once, without waiting for the first progress callback.
		catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
		catalogDetailsGahootFragment.refreshDownloadStatus();
	}

	/**
	 * Downloads page one's zip into the tag folder "1". Example: book 42 gives base URL +
	 * rebookPortal/books/42/1/1.zip, saved as 1.zip. The page connection is used, so the page
	 * finish callback runs instead of the book one.
	 */
	private void startDownloadFreePage() {
		String bookDir = MyUtils.getTagDirPath(catalog.getBook().getId(), "1");
		if (bookDir == null) {
			FileLog.e(TAG, "Error creating directories");
			return;
		}
		String url = com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/books/" + catalog.getBook().getId() + "/1/1.zip";
		Intent intent = new Intent(CatalogDetailsGahootActivity.this, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("path", bookDir);
		intent.putExtra("fileName", "1.zip");
		startService(intent);
		bindService(intent, serviceConnectionOfPage, Context.BIND_AUTO_CREATE);
		catalogDetailsGahootFragment.setProgress(0);
		catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
		catalogDetailsGahootFragment.refreshDownloadStatus();
	}

	/**
	 * Shows the non-cancellable-button safety dialog, and its OK button leads into the camera
	 * permission flow. On Android M and later: if the permission is granted, scanning starts; if a
	 * rationale should be shown, the system request is made; otherwise a dialog offers the app's
	 * Settings page. Earlier versions grant the permission at install, so scanning starts
	 * directly.
	 */
	private void showWarningMessageForArBeforScanning() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		String title = "Safety Warning !";
		String message = "1. This app requires parental supervision.\n2. Please do not use this app while you are on the move. Be aware of your surroundings while using this app.";
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(CatalogDetailsGahootActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						startScan(catalog.getBook());
					} else {
						if (ActivityCompat.shouldShowRequestPermissionRationale(CatalogDetailsGahootActivity.this, Manifest.permission.CAMERA)) {
							ActivityCompat.requestPermissions(CatalogDetailsGahootActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
						} else {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CatalogDetailsGahootActivity.this);
							String message = "Permission to access \"Camera\" required to scan this book";
							alertDialogBuilder.setMessage(message);
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("Go to Settings",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogInterface, int which) {
											launchSettings();
										}
									});
							alertDialogBuilder.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
							alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
						}
					}
				} else {
					startScan(catalog.getBook());
				}
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_PERMISSION_CODE) {
			boolean grantFlag = false;
			for (int i = 0; i < grantResults.length; i++) {
				grantFlag = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
			if (grantFlag) {
				startScan(catalog.getBook());
			} else {
				Toast.makeText(CatalogDetailsGahootActivity.this, "You have denied permission", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both branches start ImageTargetActivity with the same book extra, so the parts check does
	 * not change the outcome.
	 */
	private void startScan(Book book) {
		if (book.getParts() != null && book.getParts().size() != 0) {
			Intent intent = new Intent(this, ImageTargetActivity.class);
			intent.putExtra("book", book);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ImageTargetActivity.class);
			intent.putExtra("book", book);
			startActivity(intent);
		}

	}

	/**
	 * Opens this app's system details page, where the user can grant the camera permission by
	 * hand.
	 */
	private void launchSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * The UI changes only if a service is known and setCancelled reports success; otherwise the
	 * current status is kept.
	 */
	private void cancelDownload() {
		boolean cancelled = false;
		if (downloadService != null)
			cancelled = downloadService.setCancelled(true);
		if (!cancelled) {
			return;
		}
		catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
		catalogDetailsGahootFragment.refreshDownloadStatus();
	}


	/**
	 * Reconciles storage with the database. With ar_nonar 2, page.txt plus page one's 1.txt must
	 * both exist; otherwise <id>.txt plus page one's 1.txt. If both files exist, the book row is
	 * created when absent. If not, the book folder and cache are wiped, and on a successful delete
	 * the book's rows, tags, menu section and recordings are removed.
	 */
	private void synchronizeWithDB(Book book) {
		boolean fanHybrid = false;
		if(book.getAr_nonar() == 2) {
			File fileBK = new File(MyUtils.getBookDirFile(book.getId(), "page.txt"));
			File fileBP =
					new File(MyUtils.getTagDirFile(book.getId(), "1", 1 + ".txt"));
			if (fileBK.exists() && fileBP.exists()) {
				fanHybrid = true;
			}
		} else {
			File file = new File(MyUtils.getBookDirFile(book.getId(), book.getId() + ".txt"));
			File filePage =
					new File(MyUtils.getTagDirFile(book.getId(), "1", 1 + ".txt"));
			if (file.exists() && filePage.exists()) {
				fanHybrid = true;
			}
		}
		if (fanHybrid) {
			MyBook myBook = new MyBook();
			myBook.setBook(book);
			ArrayList<MyBook> list = new ArrayList<>();
			list.add(myBook);
			DBService.actionCreateBookIfNotExist(this, list);
		} else {
			boolean success =
					MyUtils.deleteDirectory(new File(MyUtils.getBookDirPath(book.getId())));
			MyUtils.deleteCache(CatalogDetailsGahootActivity.this);
			// The cache is cleared even when the folder delete failed, but database records are
			// kept in that case.
			if (!success) {
				return;
			}
			MyBook myBook = new MyBook();
			myBook.setBook(book);
			myBook.setTagStatus(0);
			DBService.actionDeleteBook(this, myBook);
			DBService.actionDeleteTagsOfBook(this, myBook);

			if (myBook.getBook().isMenuBook() == 1) {
				DBService.actionDeleteMenuSection(this, myBook);
			}

			DBSource.deleteRecordingOfPageOrBook(this, null, String.valueOf(myBook.getBook().getId()), false);
		}
	}

	@Override
	public void onPreExcute() {

	}

	@Override
	public void onPostExecute(MyBook myBook) {
		catalogDetailsGahootFragment.setProgress(100);
		catalogDetailsGahootFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
		catalogDetailsGahootFragment.refreshDownloadStatus();
		catalogDetailsGahootFragment.updateBookDownloadingLimit();
	}

	@Override
	public void onPostExecuteSecond(MyBook myBook) {
		showWarningMessageForArBeforScanning();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
