/*
 * Binds HomeFragment's eleven scale labels to views and clears them again. ButterKnife.inject and
 * ButterKnife.reset in HomeFragment reach these two methods. inject asks the finder for each id
 * under source, casts the result to TextView and stores it on the target's package-visible field.
 * reset puts the same eleven fields back to null, so the labels are usable only between the two
 * calls.
 */
package com.zalvoza.soundmeter.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvoza.soundmeter.R;

public class HomeFragment$$ViewInjector {
  /**
   * Lookups run from the top of the scale down. A required lookup fails, naming the quoted field,
   * when the id is absent from source, so binding stops at the first missing label.
   */
  public static void inject(ButterKnife.Finder finder, final com.zalvoza.soundmeter.fragment.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt120, "field 'txt120'");
    // The cast assumes each id is a TextView in the layout; any other view type throws
    // ClassCastException here.
    target.txt120 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt110, "field 'txt110'");
    target.txt110 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt100, "field 'txt100'");
    target.txt100 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt90, "field 'txt90'");
    target.txt90 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt80, "field 'txt80'");
    target.txt80 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt70, "field 'txt70'");
    target.txt70 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt60, "field 'txt60'");
    target.txt60 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt50, "field 'txt50'");
    target.txt50 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt40, "field 'txt40'");
    target.txt40 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt30, "field 'txt30'");
    target.txt30 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt20, "field 'txt20'");
    target.txt20 = (TextView) view;
  }

  /**
   * This is called from onDestroyView. Afterwards the labels are null, so textRepresent or
   * changeTextColor would throw NullPointerException if still reached.
   */
  public static void reset(com.zalvoza.soundmeter.fragment.HomeFragment target) {
    target.txt120 = null;
    target.txt110 = null;
    target.txt100 = null;
    target.txt90 = null;
    target.txt80 = null;
    target.txt70 = null;
    target.txt60 = null;
    target.txt50 = null;
    target.txt40 = null;
    target.txt30 = null;
    target.txt20 = null;
  }
}
