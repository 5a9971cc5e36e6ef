/*
 * News feed fragment built on SettingsScreen. It adds a tinted friend-management menu item that
 * opens the friends overview. It also switches content bundle upgrades on and off as the fragment
 * is hidden and shown.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.lite.R;

import java.util.List;

public class ScreenFactory extends SettingsScreen implements ClusterNavigator {
    /**
     * Creates the fragment and sets the given bundle as its arguments.
     */
    public static ScreenFactory newInstance(Bundle fragmentParameters) {
        ScreenFactory newsFeedClusterFragment = new ScreenFactory();
        newsFeedClusterFragment.setArguments(fragmentParameters);
        return newsFeedClusterFragment;
    }

  @Override
  public boolean navigateTo(List<ClusterView> path) {
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // Needed so that onCreateOptionsMenu below is called for this fragment.
      setHasOptionsMenu(true);
    }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_newsfeed, menu);

    MenuItem friendsItem = menu.findItem(R.id.menu_item_action_show_friend_management);
    // The icon is tinted white to match the toolbar.
    friendsItem.setIcon(BitmapLoader.tint(getActivity(), friendsItem.getIcon(), R.color.white));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_item_action_show_friend_management) {
      Intent intent = new Intent(getActivity(), FriendsOverviewActivity.class);
      // The bundle is built with a null second argument, as in Navigator's friend sync.
      intent.putExtras(FriendsBundles.createBundle(getActivity(), null));
      getActivity().startActivity(intent);
      return true;
    }
    // Any other item falls through to the parent's handling.
    return super.onOptionsItemSelected(item);
  }

  /**
   * When hidden, content bundle upgrades are allowed (a pending one runs); this is skipped if there
   * is no context. When shown again, upgrades are denied and the content navigation state is reset.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ReactManager manager = ReactManager.getInstance();
        if (hidden) {
            final Context context = getContext();
            if (context != null) {
                manager.getBridgeModules().allowUpgrade(context);
            }
        } else {
            manager.getBridgeModules().denyUpgrade();
            ContentModule.sendEventResetNavigationState();
        }
    }
}
