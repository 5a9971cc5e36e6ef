/*
 * Shows a list of friends in a RecyclerView, filled either from a list passed in the launching
 * intent or, when none is passed, from FriendshipRepository. Loading also runs on pull-to-refresh
 * and from the error view's button. Each load turns on the refresh spinner and hides the error
 * view, then either fills the list or shows the error view. When the configuration names a user to
 * highlight, that row plays a highlight animation and the list scrolls to it after the next
 * layout. The load subscription is kept in one field and disposed in onDestroy.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.dradatro.android.friends.FriendsConfiguration
import com.dradatro.android.friends.model.data.Friend
import com.dradatro.android.me.lite.R
import io.reactivex.disposables.Disposable
import kotlinx.android.extensions.LayoutContainer

class FriendsListActivity2 : BasePresenterActivity() {


    private val friendsRepository = FriendshipRepository()

    /**
     * One layout manager is shared by both ways of filling the list. Inside the with blocks its
     * name is shadowed by RecyclerView's own property, so the activity's instance is reached
     * through the qualified this.
     */
    private val layoutManager = LinearLayoutManager(this)

    private var configuration: FriendsConfiguration? = null

    private var disposable: Disposable? = null

    private class FriendViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindFriend(friend: Friend) {
            // Tapping the row opens that friend's profile through FriendsUtils.
            containerView.setOnClickListener { FriendsUtils.openProfile(containerView.context, friend.friendsUser, "overview") }
            containerView.findViewById<TextView>(R.id.itemFriendName)!!.text = friend.friendsUser.name
            containerView.findViewById<AvatarImageView>(R.id.avatar)!!.setAvatarUrl(friend.friendsUser.avatarUrl)
        }

        fun playHighlightAnimation() {
            val objectAnimator = HighlightAnimations.createHighlightAnimator(containerView.context)
            HighlightAnimations.highlightView(containerView, objectAnimator)
        }

    }

    private class FriendsAdapter(private val friends: List<Friend>, private val highlightUserId: String? = null)
        : RecyclerView.Adapter<FriendViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                FriendViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_friend, parent, false))

        override fun getItemCount() = friends.size

        /**
         * The highlight check runs on every bind, so a row for the highlighted user animates again
         * each time it is rebound while scrolling.
         */
        override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
            holder.bindFriend(friends[position])
            if(friends[position].friendsUser.id == highlightUserId){
                holder.playHighlightAnimation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_list)

        // When the intent carries this list, the friends are shown without a highlight id and no
        // load is started.
        val friendsList = intent.getParcelableArrayListExtra<Friend>("friends")
        configuration = intent.extras?.getParcelable<FriendsConfiguration>("friendsConfig")

        initializeToolbar()

        // Show the passed friends directly, otherwise load them
        if (friendsList != null) {
            with(findViewById<RecyclerView>(R.id.rvFriends)!!) {
                visibility = View.VISIBLE
                layoutManager = this@FriendsListActivity2.layoutManager
                adapter = FriendsAdapter(friendsList.toList())
            }
        } else {
            loadFriends()
        }

        with(findViewById<SwipeRefreshLayout>(R.id.srlFriends)!!) {
            setColorSchemeColors(ContextCompat.getColor(this@FriendsListActivity2, R.color.colorPrimary))
            setOnRefreshListener { loadFriends() }
        }
        findViewById<CtaLayout>(R.id.error)!!.setOnCtaButtonClickListener(object : CtaLayout.OnCtaButtonClickListener {
            override fun onClick() {
                loadFriends()
            }
        })
    }


    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when {
        item?.itemId == android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun initializeToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.friends_title)
            if (shouldUseCustomUpIndicator()) {
                setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            }
        }
    }

    /**
     * Disposing stops the load callbacks from touching views after the activity is destroyed.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Each call replaces the adapter with a new one built from the loaded result. A failure hides
     * the list and shows the error view, whose button calls this method again.
     */
    private fun loadFriends() {
        findViewById<SwipeRefreshLayout>(R.id.srlFriends)!!.isRefreshing = true
        findViewById<CtaLayout>(R.id.error)!!.visibility = View.GONE

        disposable = friendsRepository.loadFriends()
                .subscribe({ result: List<Friend> ->
                    findViewById<SwipeRefreshLayout>(R.id.srlFriends)!!.isRefreshing = false

                    with(findViewById<RecyclerView>(R.id.rvFriends)!!) {
                        visibility = View.VISIBLE
                        // The highlight id is read from the configuration at this point, so it is
                        // empty on every load after the first successful one.
                        adapter = FriendsAdapter(result.toList(), configuration?.userIdToHighlight)
                        // Scroll to the highlighted user once the list has been laid out
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself, so the scroll runs only once per
                                // load and not on every later layout.
                                val listener = this
                                with(findViewById<RecyclerView>(R.id.rvFriends)!!) {
                                    if (viewTreeObserver != null)
                                        viewTreeObserver.removeOnGlobalLayoutListener(listener)
                                    // For example, if the highlighted user is the third friend in
                                    // the result, the index is 2.
                                    val indexOfUser = result.toList().indexOfFirst { it.friendsUser.id == configuration?.userIdToHighlight }
                                    // The offset is computed by FriendsUtils from the list's
                                    // current height, which is only known once layout has
                                    // happened.
                                    this@FriendsListActivity2.layoutManager.scrollToPositionWithOffset(indexOfUser, FriendsUtils.calculateScrollOffset(this@FriendsListActivity2, height.toFloat()))
                                    layoutManager = this@FriendsListActivity2.layoutManager
                                }
                                // Clearing the id means later refreshes build adapters with no
                                // highlighted row.
                                configuration?.userIdToHighlight = ""
                            }
                        })
                    }
                },
                        {
                            //error case
                            findViewById<CtaLayout>(R.id.error)!!.visibility = View.VISIBLE
                            findViewById<SwipeRefreshLayout>(R.id.srlFriends)!!.isRefreshing = false
                            findViewById<RecyclerView>(R.id.rvFriends)!!.visibility = View.GONE
                        })

    }


    companion object {
        @JvmStatic
        fun createIntent(context: Context, mutualFriends: ArrayList<Friend>?, configuration: FriendsConfiguration? = null): Intent {
            val intent = Intent(context, FriendsListActivity2::class.java)
            if (mutualFriends != null)
                intent.putParcelableArrayListExtra("friends", mutualFriends)
            if (configuration != null)
                intent.putExtra("friendsConfig", configuration)
            return intent
        }
    }
}
