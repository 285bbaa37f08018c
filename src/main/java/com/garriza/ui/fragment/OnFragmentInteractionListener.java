package com.garriza.ui.fragment;

/**
 * Implemented by the activities that host the app's fragments: a fragment tells its host what
 * happened (its tag or name, and an action number).
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String fragmentTag, int action);
}
