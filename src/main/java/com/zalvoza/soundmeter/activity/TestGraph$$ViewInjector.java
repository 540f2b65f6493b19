/*
 * Binds TestGraph's btnFullScreen to its view, failing when it is absent, and sends that button's
 * clicks to target.onClick() without the clicked view. reset clears the field but leaves the
 * listener on the view.
 */
package com.zalvoza.soundmeter.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zalvoza.soundmeter.R;

public class TestGraph$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TestGraph target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnFullScreen, "field 'btnFullScreen' and method 'onClick'");
    target.btnFullScreen = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(TestGraph target) {
    target.btnFullScreen = null;
  }
}
