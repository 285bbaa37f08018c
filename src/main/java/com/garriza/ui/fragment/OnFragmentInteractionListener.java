package com.garriza.ui.fragment;

/**
 * Implemented by the activity hosting a fragment or dialog fragment: told which fragment (its TAG)
 * reported which action.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(String name, int index);
}
