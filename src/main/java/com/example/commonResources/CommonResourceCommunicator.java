package com.example.commonResources;

/**
 * Implemented by the activities that show MyCustomDialog: its two buttons call these.
 */
public interface CommonResourceCommunicator {

    void responseOnFirstBtn();

    void responseOnSecondBtn();
}
