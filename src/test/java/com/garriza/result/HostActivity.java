package com.garriza.result;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomAlertDialogCommunicator;

/**
 * A screen as the shared dialogs see it: it records what they call on it.
 */
public class HostActivity extends AppCompatActivity implements Communicator, CommonResourceCommunicator,
        MyCustomAlertDialogCommunicator {

    /**
     * All counters start at zero on each new instance because they are int fields. Nothing here
     * resets them later.
     */
    public int communicated;
    public int yes;
    public int no;
    public int resourceUpdated;
    public int firstBtn;
    public int secondBtn;
    public int okBtn;
    public int settingBtn;
    public int yesBtn;

    @Override
    public void communicate() {
        communicated++;
    }

    @Override
    public void dialogResponseOnYes() {
        yes++;
    }

    @Override
    public void dialogResponseOnNo() {
        no++;
    }

    @Override
    public void updateResource() {
        resourceUpdated++;
    }

    @Override
    public void responseOnFirstBtn() {
        firstBtn++;
    }

    @Override
    public void responseOnSecondBtn() {
        secondBtn++;
    }

    @Override
    public void responseOnOkBtn() {
        okBtn++;
    }

    @Override
    public void responseOnSettingBtn() {
        settingBtn++;
    }

    @Override
    public void responseOnYesBtn() {
        yesBtn++;
    }
}
