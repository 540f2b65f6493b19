package com.zalvoza.soundmeter.fragment;

import android.support.v4.app.Fragment;

/**
 * Base for the app's screens, shown by BaseActivity.replaceFragment in R.id.container.
 */
public class BaseFragment extends Fragment {
}
