package com.garriza.result;

/**
 * Implemented by the campaign activities that host ModeDialogFragment and FilterDialog.
 */
public interface Communicator {

    /**
     * The mode dialog's prompt for the chosen mode has finished: the host opens its exercises.
     */
    void communicate();

    /**
     * FilterDialog's confirm button. The host dismisses the dialog itself.
     */
    void dialogResponseOnYes();

    /**
     * FilterDialog's cancel button. The dialog has already closed itself.
     */
    void dialogResponseOnNo();

    /**
     * The results screen has been opened from FilterDialog.
     */
    void updateResource();
}
