/*
 * Copies the profile screen's views from a layout source into the package-private view fields of a
 * ProfileFragment, and clears those fields again. inject looks up each numeric id through the
 * given ButterKnife finder. If a required view is missing, it stops at once with an
 * IllegalStateException; otherwise it casts the view to the field's type and assigns it. It also
 * makes a click on the friends card call the fragment's showFriendManagement. reset nulls the same
 * fields, so a caller runs inject after the views exist and reset once they are released.
 */
package com.dradatro.android.me.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.ui.GoldSubscriptionCardView;
import com.dradatro.android.me.ui.WearableCardView;

import o.ProfileImageView;

/**
 * Holds only static methods and no state, so one class serves every ProfileFragment instance.
 */
public class ProfileFragment$$ViewInjector extends Object
{
	/**
	 * The finder decides how source is searched. Lookups run in a fixed order and each one is
	 * independent. When a view is missing, the exception leaves every field assigned before it
	 * already set and every later field untouched. A view of the wrong type fails at its cast with
	 * a ClassCastException instead of the IllegalStateException.
	 */
	public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source)
	{
		// One local is reused for every lookup, and each step overwrites it before its null check.
		View view;
		view = finder.findById(source, 2131886821);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886821' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The assignment compiles because ProfileFragment's annotated fields are package-private
		// and this class sits in the same package.
		target.image = (ProfileImageView) view;
		view = finder.findById(source, 2131886824);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886824' for field 'firstName' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.firstName = (EditText) view;
		view = finder.findById(source, 2131886825);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886825' for field 'lastName' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.lastName = (EditText) view;
		view = finder.findById(source, 2131886826);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886826' for field 'genderMale' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.genderMale = (FrameLayout) view;
		view = finder.findById(source, 2131886827);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886827' for field 'genderMaleText' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.genderMaleText = (TextView) view;
		view = finder.findById(source, 2131886828);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886828' for field 'genderFemale' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.genderFemale = (FrameLayout) view;
		view = finder.findById(source, 2131886829);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886829' for field 'genderFemaleText' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.genderFemaleText = (TextView) view;
		view = finder.findById(source, 2131886831);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886831' for field 'emailValue' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.emailValue = (TextView) view;
		view = finder.findById(source, 2131886832);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886832' for field 'birthday' was not found. If this view is optional add '@Optional' annotation.");
		}
		// birthday, height and weight are kept as plain View with no cast, so any view type found
		// under their ids is accepted; the fragment only attaches click listeners to them.
		target.birthday = view;
		view = finder.findById(source, 2131886833);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886833' for field 'birthdayValue' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.birthdayValue = (TextView) view;
		view = finder.findById(source, 2131886834);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886834' for field 'height' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.height = view;
		view = finder.findById(source, 2131886835);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886835' for field 'heightValue' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.heightValue = (TextView) view;
		view = finder.findById(source, 2131886836);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886836' for field 'weight' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.weight = view;
		view = finder.findById(source, 2131886837);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886837' for field 'weightValue' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.weightValue = (TextView) view;
		view = finder.findById(source, 2131886838);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886838' for field 'wearableCard' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.wearableCard = (WearableCardView) view;
		view = finder.findById(source, 2131886839);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886839' for field 'goldSubscriptionCard' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.goldSubscriptionCard = (GoldSubscriptionCardView) view;
		// This id is looked up after the subscription card even though its number is smaller; the
		// order of lookups only decides which missing view is reported first.
		view = finder.findById(source, 2131886822);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886822' for field 'goldImage' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.goldImage = (ImageView) view;
		// This view is bound to both a field and a click method, which is why its error message
		// also names showFriendManagement.
		view = finder.findById(source, 2131886840);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886840' for field 'friendsRoot' and method 'showFriendManagement' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.friendsRoot = (CardView) view;
		// The anonymous listener captures target, which is why that parameter is final, and each
		// click calls target.showFriendManagement(). The listener is attached to the view object,
		// not to the field, so reset does not detach it.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.showFriendManagement();
			}
		});
		view = finder.findById(source, 2131886843);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886843' for field 'newFriendRequestView' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.newFriendRequestView = (LinearLayout) view;
		view = finder.findById(source, 2131886842);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886842' for field 'totalFriends' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.totalFriends = (TextView) view;
		view = finder.findById(source, 2131886845);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131886845' for field 'totalNewFriendRequestsCount' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.totalNewFriendRequestsCount = (TextView) view;
	}

	/**
	 * Nulls every field that inject assigns, 21 in all, so the fragment keeps no view references
	 * once its view is gone.
	 */
	public static void reset(ProfileFragment target)
	{
		target.image = null;
		target.firstName = null;
		target.lastName = null;
		target.genderMale = null;
		target.genderMaleText = null;
		target.genderFemale = null;
		target.genderFemaleText = null;
		target.emailValue = null;
		target.birthday = null;
		target.birthdayValue = null;
		target.height = null;
		target.heightValue = null;
		target.weight = null;
		target.weightValue = null;
		target.wearableCard = null;
		target.goldSubscriptionCard = null;
		target.goldImage = null;
		target.friendsRoot = null;
		target.newFriendRequestView = null;
		target.totalFriends = null;
		target.totalNewFriendRequestsCount = null;
	}
}
