package com.example.commonResources;

/**
 * Implemented by the screens that show MyCustomAlertDialog: its buttons call these.
 */
public interface MyCustomAlertDialogCommunicator {

    void responseOnOkBtn();

    void responseOnSettingBtn();

    void responseOnYesBtn();
}
