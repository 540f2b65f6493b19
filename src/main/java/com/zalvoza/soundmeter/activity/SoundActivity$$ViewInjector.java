/*
 * Binds SoundActivity's lvNavigation to the view with that id in the given source, failing with
 * the quoted field name when it is absent; reset clears the field again.
 */
package com.zalvoza.soundmeter.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalvoza.soundmeter.R;

public class SoundActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SoundActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvNavigation, "field 'lvNavigation'");
    target.lvNavigation = (ListView) view;
  }

  public static void reset(SoundActivity target) {
    target.lvNavigation = null;
  }
}
