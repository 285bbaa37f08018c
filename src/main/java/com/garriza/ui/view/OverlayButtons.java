package com.garriza.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garriza.manager.CampaignManager;
import com.garriza.rebook.R;

/**
 * The buttons shown over the camera screen while an overlay campaign runs: close takes the
 * overlay away.
 */
public class OverlayButtons extends LinearLayout {

    public OverlayButtons(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        Button btnClose = new Button(activity);
        btnClose.setText(R.string.scan_overlay_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampaignManager.clearData();
            }
        });
        addView(btnClose);
    }
}
