package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * All of the user's friends, by name; a tap opens the friend's profile.
 */
public class AllFriendsActivity extends AppCompatActivity {

    private static final String EXTRA_FRIENDS = "AllFriendsActivity.friends";

    public static Intent createIntent(Context context, ArrayList<Friend> friends) {
        return new Intent(context, AllFriendsActivity.class).putParcelableArrayListExtra(EXTRA_FRIENDS, friends);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_activity_all_friends);

        ArrayList<Friend> friends = getIntent().getParcelableArrayListExtra(EXTRA_FRIENDS);
        if (friends == null) {
            friends = new ArrayList<>();
        }
        Collections.sort(friends);
        final ArrayList<Friend> items = friends;

        ListView list = findViewById(R.id.all_friends_list);
        TextView empty = findViewById(R.id.all_friends_empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<Friend>(this, android.R.layout.simple_list_item_1, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).friendsUser.getName());
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendsUtils.openProfile(AllFriendsActivity.this, items.get(position).friendsUser, "all_friends");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingProvider.getTrackingReporter2().trackScreen(this, "friends_all");
    }
}
