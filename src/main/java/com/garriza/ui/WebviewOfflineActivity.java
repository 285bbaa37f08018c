/*
 * Shows either the FAQ page or the about-us page in a WebView, with a retry panel and a bottom
 * banner ad. onCreate reads the "from", title and filename extras, wires the views and calls
 * getUrls. getUrls asks DataSource for StaticData; on success loadUrl sets up the WebView and
 * opens the URL chosen by "from", and on failure the error panel appears, whose buttons retry or
 * open Wi-Fi settings. The banner is built in onCreate, then resumed, loaded, paused and destroyed
 * along with the activity lifecycle.
 */
package com.garriza.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.StaticData;
import com.garriza.rebook.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class WebviewOfflineActivity extends BaseActivity implements View.OnClickListener  {

	private static final String TAG =WebviewOfflineActivity.class.getSimpleName();
	public StringBuffer buffer;
	private WebView mAboutWebText;
	public static final String FROM="from";
	private DataSource dataSource;
	private ProgressBar progressBar;
	private String About_US_Url,Faq_Url;
	public static final String TITLE= "title";
	public static final String FILENAME= "filename";
	private TextView errorTextView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View viewError;
	private StaticData staticData;
	private String from;
	/**
	 * Holds the live instance in a static field; onDestroy clears it only while it still points at
	 * the instance being destroyed, so a newer instance that replaced it is not wiped.
	 */
	public static Activity activity;
	public Button button_one,button_two;

	private static MySharedPreference mySharedPreference;
	private AdView bannerAddViewOne;
	private View adContainer;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		dataSource = new DataSource(this);
		activity=this;
		Bundle mBundle = getIntent().getExtras();
		String title = getIntent().getStringExtra(TITLE);
		from=getIntent().getStringExtra(FROM);
		mBundle.getString(FILENAME);
		
		progressBar = findViewById(R.id.progress_bar);
		mAboutWebText = (WebView) findViewById(R.id.about_html_text);
		errorTextView = (TextView)findViewById(R.id.tvErrorMessage);
		button_one = (Button)findViewById(R.id.btnFirst);
		button_two = (Button)findViewById(R.id.btnSecond);
		button_one.setOnClickListener(this);
		button_two.setOnClickListener(this);
		errorTextView.setText(R.string.retry_message);
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		viewError = findViewById(R.id.network_error);
		viewError.setVisibility(View.GONE);
		setupActionBar(title);
		getUrls();

		// Pull-to-refresh repeats the whole fetch-and-load cycle; the swipe spinner is stopped at
		// once because getUrls shows its own progress bar.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getUrls();
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		mySharedPreference = new MySharedPreference(WebviewOfflineActivity.this);
		adContainer = findViewById(R.id.adViewBannerWebViewOfflineActivity);

		/** adview--- one ****/
		bannerAddViewOne = new AdView(this);
		AdSize adSize = getFullWidthAdaptiveSize();
		bannerAddViewOne.setAdSize(adSize);
		// The same "from" values that pick the page in loadUrl pick the banner ad unit here; the
		// match ignores case, so "FAQ" also qualifies.
		if(from.equalsIgnoreCase("faq")){
			bannerAddViewOne.setAdUnitId(getResources().getString(R.string.google_admob_addunit_android_faq_screen_banner));
		}else if(from.equalsIgnoreCase("aboutus")){
			bannerAddViewOne.setAdUnitId(getResources().getString(R.string.google_admob_addunit_android_aboutusscreen_banner));
		}

		RelativeLayout containerFirst = (RelativeLayout) adContainer;
		containerFirst.addView(bannerAddViewOne);
	}

	/**
	 * The progress bar is shown and the WebView hidden before the asynchronous StaticData request,
	 * and both outcomes come back through DataSource.MyApiCallback.
	 */
	private void getUrls() {
		progressBar.setVisibility(View.VISIBLE);
		mAboutWebText.setVisibility(View.INVISIBLE);
		dataSource.getStaticData(new DataSource.MyApiCallback() {
			@Override
			public void onSuccess(Object result) {
				// Both URLs are kept so loadUrl can choose one by "from"; the progress bar stays
				// visible here and is only hidden in onPageFinished.
				staticData = (StaticData) result;
				About_US_Url = staticData.getAbout_us_url();
				Faq_Url = staticData.getFaq_rul();
				viewError.setVisibility(View.INVISIBLE);
				mAboutWebText.setVisibility(View.VISIBLE);
				loadUrl();
			}

			@Override
			public void onFailure(Throwable err) {
				// On failure the WebView stays invisible and the progress bar is hidden, so only
				// the retry panel is left.
				progressBar.setVisibility(View.INVISIBLE);
				viewError.setVisibility(View.VISIBLE);
			}
		});
	}



	private void loadUrl() {

		// The cache is cleared on every load, so a refresh does not reuse copies kept from earlier
		// loads.
		mAboutWebText.clearCache(true);
		mAboutWebText.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		mAboutWebText.getSettings().setAllowFileAccess( true );
		mAboutWebText.getSettings().setAppCacheEnabled( false );
		mAboutWebText.getSettings().setJavaScriptEnabled( true );
		mAboutWebText.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
		mAboutWebText.setWebViewClient(new WebViewClient());
    	 
		if(from.equalsIgnoreCase("faq")){
			mAboutWebText.loadUrl(Faq_Url);
		}else if(from.equalsIgnoreCase("aboutus")){
			mAboutWebText.loadUrl(About_US_Url);
		}


		
    }

	public class WebViewClient extends android.webkit.WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)  {
			super.onPageStarted(view, url, favicon);


		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Ends the progress shown since getUrls; this fires for each page, links followed
			// later included.
			progressBar.setVisibility(View.INVISIBLE);
		
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		bannerAddViewOne.resume();

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		if(mySharedPreference.getValidAdMobStatus() == 1)
			bannerAddViewOne.loadAd(adRequest);
		// The container is shown once an ad arrives and hidden on failure, so no blank strip is
		// left at the bottom.
		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdOpened() {
			}
		});
	}

	@Override
	public void onPause() {
		bannerAddViewOne.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		bannerAddViewOne.destroy();
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Retry hides the error panel and reruns the fetch; the second button opens the system
		// Wi-Fi settings so the user can reconnect before retrying.
		switch (v.getId()) {
			case R.id.btnFirst:
				viewError.setVisibility(View.INVISIBLE);
				getUrls();
				break;
			case R.id.btnSecond:
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				break;

			default:
				break;
		}
	}

	/*
	 * Get the dynamic height of Admob ads
	 * */
	private AdSize getFullWidthAdaptiveSize() {
		// Example: a 1080 px wide screen at density 2.625 gives an ad width of 411 dp after
		// truncation. That width is passed to the anchored adaptive size for the current
		// orientation.
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
}
