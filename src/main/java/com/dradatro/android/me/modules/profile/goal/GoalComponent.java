/*
 * Wires the goal card: GoalComponent is a Presenter for GoalCompactView, GoalBuilder pairs
 * GoalCompactModule with the component, and the module keeps the view and provides the GoalModel.
 */
package com.dradatro.android.me.modules.profile.goal;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.GoalDataSource;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface GoalComponent
  extends Presenter<GoalCompactView>
{
  public abstract interface GoalBuilder extends PresenterComponent<GoalComponent.GoalCompactModule, GoalComponent>
  {
  }

  public class GoalCompactModule extends SubModule<GoalCompactView>
  {
    public GoalCompactModule(GoalCompactView view)
    {
      super(view);
    }

    public GoalContract.GoalModel provideGoalModel(Context context)
    {
      // Builds a new GoalDataSource from the given Context on each call.
      return new GoalDataSource(context);
    }
  }
}
