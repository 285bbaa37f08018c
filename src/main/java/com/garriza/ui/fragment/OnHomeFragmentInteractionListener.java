package com.garriza.ui.fragment;

/**
 * Implemented by the host of the home tab: a tap on a home menu item of the given store type.
 */
public interface OnHomeFragmentInteractionListener {
    void onHomeFragmentInteraction(int storeType, String fragmentType, int callFrom);
}
