/*
 * Describes the goal widget as a Parcelable so it can be stored and recreated. CREATOR rebuilds it
 * through the Parcel constructor, and writeToParcel adds nothing beyond what WidgetClusterView
 * writes itself, so the round trip carries only the superclass state.
 */
package com.dradatro.android.me.modules.profile.goal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewRegistry;
import app.core.CompactClusterParent;
import app.core.WidgetCallback;

/**
 * Parcelable description of the goal widget. createView builds a GoalCompactView in its frame.
 */
public class GoalClusterView extends WidgetClusterView
{
  public static final Parcelable.Creator<GoalClusterView> CREATOR = new Parcelable.Creator()
  {
    @Override
    public GoalClusterView createFromParcel(Parcel in)
    {
      return new GoalClusterView(in);
    }

    @Override
    public GoalClusterView[] newArray(int size)
    {
      // Gives an array of nulls of the requested size, as Parcelable.Creator expects.
      return new GoalClusterView[size];
    }
  };

  public GoalClusterView(String id, String type)
  {
    super(id, type);
  }

  protected GoalClusterView(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public View createView(Context context, ClusterViewRegistry registry, LayoutInflater layoutInflater, ViewGroup viewGroup, WidgetCallback widgetCallback)
  {
    // Uses only the context, the registry and this widget's id; the inflater, the parent ViewGroup
    // and the callback are ignored.
    return new CompactClusterParent(context, getId(), new GoalCompactView(context, registry, this));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
  }
}
