/*
 * Binds the Bluetooth LE description text view of OrbitUpsellingFirstFragment's layout, throwing
 * IllegalStateException if it is missing. reset clears it.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitUpsellingFirstFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, OrbitUpsellingFirstFragment fragment, Object source)
  {
    View view = finder.findById(source, R.id.orbit_upselling_description_two);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131427725' for field 'btLeDescription' was not found. If this view is optional add '@Optional' annotation.");
    fragment.btLeDescription = ((TextView)view);
  }

  /**
   * Nulls the field so the fragment no longer refers to the view.
   */
  public static void reset(OrbitUpsellingFirstFragment fragment)
  {
    fragment.btLeDescription = null;
  }
}
