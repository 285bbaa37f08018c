package com.garriza.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's own list fragments (BookTagFragment).
 */
public abstract class BaseFragment extends Fragment {
}
