package com.garriza.result;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.CommonResourceCommunicator;

/**
 * A campaign screen as the shared dialogs see it: it records what they call on it.
 */
public class HostActivity extends AppCompatActivity implements Communicator, CommonResourceCommunicator {

    int communicated;
    int yes;
    int no;
    int resourceUpdated;
    int firstBtn;
    int secondBtn;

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
}
