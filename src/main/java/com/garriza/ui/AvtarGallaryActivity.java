/*
 * Shows one of two avatar grids, selected by the "avtar_gender" intent extra, and hands the tapped
 * image name back to the calling activity as its result. onCreate builds a banner ad view in code,
 * fills each grid through AvtarAdapter from a fixed array of six names, and sets click listeners
 * that return the name under "avtar_image_name" with RESULT_OK before finishing. onResume requests
 * an ad only when the stored ad flag equals 1, and the ad callbacks show or hide its container.
 * onDestroy releases the ad view.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.AvtarAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AvtarGallaryActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * One adapter per gender grid, each built over its own name array.
     */
    AvtarAdapter avtarAdapterMale,avtarAdapterFemale;

    private ImageButton ibBack;
    private ImageView imvBack;
    /**
     * Starts empty and is overwritten by the extra whenever an intent exists; a value other than
     * "Male" or "Female" leaves both grids at the visibility set in the layout.
     */
    private String gender ="";
    private GridView gvMaleAvatar,gvFemaleAvatar;
    private View adContainer;
    /**
     * Static, so it is replaced on each onCreate and read later by onResume.
     */
    private static MySharedPreference mySharedPreference;
    private AdView bannerAddViewOne;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtar_gallary);

        ibBack=(ImageButton) findViewById(R.id.ib_Back);
        gvMaleAvatar =(GridView)findViewById(R.id.gv_Male_Avatar);
        gvFemaleAvatar=(GridView)findViewById(R.id.gv_Female_Avatar);
        imvBack=(ImageView)findViewById(R.id.imv_Back);

        // Created in code rather than inflated, so its size and unit id are set here before it
        // joins the container and before any load.
        this.bannerAddViewOne = new AdView(this);
        mySharedPreference=new MySharedPreference(this);

        this.adContainer = this.findViewById(R.id.adViewBannerUserProfileAvatarActivity);
        // The size must be in place before loadAd in onResume.
        AdSize adSize=getFullWidthAdaptiveSize();
        this.bannerAddViewOne.setAdSize(adSize);
        this.bannerAddViewOne.setAdUnitId(this.getResources().getString(R.string.google_admob_addunit_android_userprofilechangeavatarscreen_banner));
        ((RelativeLayout) this.adContainer).addView(this.bannerAddViewOne);


        ibBack.setOnClickListener(this);

        Intent intent =getIntent();
        if (intent != null)
            gender = intent.getStringExtra("avtar_gender");

        // Only one grid is shown, so only that grid's listener can fire.
        if(gender.equals("Male"))
        {
            gvMaleAvatar.setVisibility(View.VISIBLE);
            gvFemaleAvatar.setVisibility(View.GONE);
        }
        else if(gender.equals("Female"))
        {
            gvMaleAvatar.setVisibility(View.GONE);
            gvFemaleAvatar.setVisibility(View.VISIBLE);
        }
        // Grid position indexes straight into these arrays, so tapping the third male cell returns
        // "boy4".
        final String[] imageNameMaleAvatar = new String[]{"boy2","boy3","boy4","boy5","boy6","boy7"};
        final String[] imageNameFemaleAvatar = new String[]{"girl2","girl3","girl4","girl5","girl6","girl7"};

        // Both grids get the same screen-derived column count.
        gvMaleAvatar.setNumColumns(getGridViewColumn());

        avtarAdapterMale = new AvtarAdapter(AvtarGallaryActivity.this, imageNameMaleAvatar);
        gvMaleAvatar.setAdapter(avtarAdapterMale);

        gvFemaleAvatar.setNumColumns(getGridViewColumn());

        avtarAdapterFemale = new AvtarAdapter(AvtarGallaryActivity.this, imageNameFemaleAvatar);
        gvFemaleAvatar.setAdapter(avtarAdapterFemale);

        gvMaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                final String imageName = imageNameMaleAvatar[position];
                Intent resultIntent=new Intent();
                resultIntent.putExtra("avtar_image_name", imageName);
                // The result must be set before finish so the caller receives RESULT_OK together
                // with the name.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        gvFemaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                final String imageName = imageNameFemaleAvatar[position];
                Intent resultIntent=new Intent();
                resultIntent.putExtra("avtar_image_name", imageName);
                setResult(RESULT_OK, resultIntent);
                finish();

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads only when the stored status is exactly 1; otherwise the container keeps its
        // layout visibility.
        if (mySharedPreference.getValidAdMobStatus()==1)
        {
            this.bannerAddViewOne.loadAd(adRequest);
        }
        // Set again on each resume, replacing the previous listener; only the load and failure
        // callbacks change anything.
        this.bannerAddViewOne.setAdListener(new AdListener()
        {

            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Hides the container so a failed ad leaves no empty space.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });

    }
    @Override
    protected void onDestroy()
    {
        if (bannerAddViewOne != null)
        {
            // Releases the ad view's resources before the activity is torn down.
            bannerAddViewOne.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so it is the only case handled.
        switch (v.getId())
        {
            case R.id.ib_Back:
                onBackPressed();
                break;
        }
    }
    /**
     * Converts screen width to dp and allows one column per 130 dp, truncating; for example, 1080
     * px at density 3.0 is 360 dp, and 360 / 130 = 2.77 gives 2, while widths under 130 dp give 0.
     */
    public int getGridViewColumn() {

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        int noOfColumns = (int) (dpWidth / 130);
        return noOfColumns;
    }

    private AdSize getFullWidthAdaptiveSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes the width in dp, truncated to an int, so 1440 px at
        // density 3.5 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
