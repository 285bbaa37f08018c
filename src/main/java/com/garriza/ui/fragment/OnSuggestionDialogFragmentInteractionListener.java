package com.garriza.ui.fragment;

/**
 * Implemented by the scanner screen hosting the page suggestion dialogs: a page chosen in a dialog,
 * and a dialog's own buttons.
 */
public interface OnSuggestionDialogFragmentInteractionListener {

    void onSuggestionFragmentInteraction(String trackableName, String dialogName, int typeOfCall);

    void onButtonPressedSuggestionFragmentInteraction(String dialogName, int typeOfCall);
}
