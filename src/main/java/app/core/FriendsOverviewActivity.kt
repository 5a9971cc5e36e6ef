/*
 * Shows a screen of three user cards: friends, incoming requests and suggestions. onCreate sets up
 * the lists, toolbar and pull-to-refresh, then starts a FragmentBinder with this activity as its
 * callback. createPresenter supplies the presenter and onPresenterReady receives it. The presenter
 * then pushes lists back through showSuggestions, showFriendRequests and showFriends, and each
 * card shows at most three rows. Screens launched for result with codes 20103 and 20102 reload the
 * data on return, and each launch forwards this activity's own extras.
 */
package app.core

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradatro.android.me.lite.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dradatro.android.friends.FriendsConfiguration
import com.dradatro.android.friends.model.data.Friend
import com.dradatro.android.friends.overview.FriendsOverviewContract

@Instrumented
class FriendsOverviewActivity : BaseActivity(), FriendsOverviewContract.View, FragmentBinder.BinderCallback {

    /**
     * Read from the "friendsConfig" extra in onCreate. It supplies the highlighted user id for
     * request rows and is passed on to the group-creation screen; it may be null if that extra is
     * absent.
     */
    private var friendsConfiguration: FriendsConfiguration? = null
    /**
     * Null until onPresenterReady runs, so every use goes through a safe call and does nothing
     * before then.
     */
    private var presenter: FriendsOverviewContract.FriendsOverviewPresenter? = null

    override fun createPresenter(): Any {
        return createFriendsPresenter()
    }

    /**
     * The object must be the one createPresenter returned, otherwise the cast throws
     * ClassCastException.
     */
    override fun onPresenterReady(presenter: Any) {
        this.setPresenter(presenter as FriendsOverviewContract.FriendsOverviewPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_friends_overview)
        // Throws if the activity was started without any extras.
        friendsConfiguration = intent.extras!!.getParcelable("friendsConfig")

        // Each list gets a layout manager here, before the show methods set its adapter.
        findViewById<RecyclerView>(R.id.rvFriends)!!.layoutManager = LinearLayoutManager(FriendsOverviewActivity@this)
        findViewById<RecyclerView>(R.id.rvFriendRequests)!!.layoutManager = LinearLayoutManager(FriendsOverviewActivity@this)
        findViewById<RecyclerView>(R.id.rvMightKnow)!!.layoutManager = LinearLayoutManager(FriendsOverviewActivity@this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)!!)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.title = this.getString(R.string.friends_overview_title)
            if (shouldShowHomeIndicator()) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_home_as_up)
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.setColorSchemeResources(R.color.refresh_indicator)
        // A pull reloads all sections through presenter.onStart.
        findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.isRefreshing = true
            presenter?.onStart()
        }
        // The spinner starts on so the first load shows progress; only showSuggestions turns it
        // off.
        findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.isRefreshing = true

        // Passing this activity as both host and callback lets the binder call createPresenter and
        // onPresenterReady.
        FragmentBinder<FriendsOverviewContract.FriendsOverviewPresenter>(FriendsOverviewActivity@this, FriendsOverviewActivity@this).start()

        DeepLinkQueue.getInstance().dispatch(FriendsOverviewActivity@this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_friends_overview, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // item is non-null here, so the safe call only makes id an Int?; the comparisons below
        // behave the same.
        val id = item?.itemId
        return when {
            id == android.R.id.home -> {
                onBackPressed()
                true
            }
            id == R.id.menu_friends_list -> {
                openFriendsList()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These are the codes used by setLoading (20103) and openInviteFriends (20102). Any
        // result, including a cancel, restarts the spinner, reloads through the presenter and
        // re-evaluates the connect tiles; resultCode and data are not read.
        if (requestCode == 20103 || requestCode == 20102) {
            findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.isRefreshing = true
            presenter?.onStart()
            updateConnectOptions()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        super.onStart()
        TrackingProvider.getInstance().tracker.trackScreen(FriendsOverviewActivity@this, "friends")
    }

    override fun onDestroy() {
        // The presenter is told the view is detached and destroyed before the activity's own
        // teardown runs.
        presenter?.onViewDetached()
        presenter?.destroy()
        super.onDestroy()
    }

    /**
     * Builds a new presenter on each call, from this view, a fresh repository and the shared
     * content manager.
     */
    fun createFriendsPresenter(): FriendsOverviewContract.FriendsOverviewPresenter {
        return FriendsOverviewPresenter(FriendsOverviewActivity@this, FriendshipRepository(),
                FriendsContentManager.getInstance(FriendsOverviewActivity@this))
    }

    /**
     * Order matters: the view is attached before onStart, so anything the presenter delivers has a
     * view to reach. The connect tiles are then synced to the presenter's current loading and
     * empty flags.
     */
    fun setPresenter(presenter: FriendsOverviewContract.FriendsOverviewPresenter) {
        this.presenter = presenter

        this.presenter?.onViewAttached(FriendsOverviewActivity@this)
        this.presenter?.onStart()
        updateConnectOptions()
    }

    /**
     * The whole find-more card is hidden only when the presenter is both loading and empty.
     * Otherwise the card shows, the contacts tile hides while loading and the facebook tile hides
     * while empty. For example, loading=true and empty=false gives card shown, contacts hidden,
     * facebook shown. With no presenter both checks are false, so the card and both tiles show.
     * Click listeners are set again on each call, replacing the previous ones.
     */
    private fun updateConnectOptions() {
        if (presenter?.isLoading() == true && presenter?.isEmpty() == true) {
            findViewById<SectionCardView>(R.id.rtcvFindMore)!!.visibility = View.GONE
        } else {
            findViewById<SectionCardView>(R.id.rtcvFindMore)!!.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.connectContacts)!!.visibility =
                    if (presenter?.isLoading() == true) View.GONE else View.VISIBLE
            findViewById<FrameLayout>(R.id.connectContacts)!!.setOnClickListener {
                presenter?.onLoadMore()
            }

            findViewById<FrameLayout>(R.id.connectFacebook)!!.visibility =
                    if (presenter?.isEmpty() == true) View.GONE else View.VISIBLE
            findViewById<FrameLayout>(R.id.connectFacebook)!!.setOnClickListener {
                presenter?.onResume()
            }
        }
    }


    /**
     * This is the only place the refresh spinner is turned off.
     */
    override fun showSuggestions(friends: List<Friend>) {
        findViewById<SwipeRefreshLayout>(R.id.friendsOverViewRefresh)!!.isRefreshing = false

        if (friends.isEmpty()) {
            findViewById<SectionCardView>(R.id.rtcvFriends)!!.visibility = View.GONE
        } else {
            // With more than three entries only the first three rows are shown, but the CTA passes
            // the full list and the title uses the full count. For example, with 5 entries there
            // are three rows, the CTA opens group creation with all five, and the title is
            // formatted with 5.
            if (friends.size > 3) {
                findViewById<SectionCardView>(R.id.rtcvFriends)!!.setCtaVisible(true)
                findViewById<SectionCardView>(R.id.rtcvFriends)!!.setOnCtaClickListener { openCreateGroup(friends) }
                findViewById<RecyclerView>(R.id.rvFriends)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(friends).subList(0, 3), presenter, FriendsOverviewContract.FriendCategory.FRIEND, null)
            } else {
                findViewById<SectionCardView>(R.id.rtcvFriends)!!.setCtaVisible(false)
                findViewById<RecyclerView>(R.id.rvFriends)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(friends), presenter, FriendsOverviewContract.FriendCategory.FRIEND, null)
            }
            findViewById<RecyclerView>(R.id.rvFriends)!!.setHasFixedSize(true)
            findViewById<SectionCardView>(R.id.rtcvFriends)!!.setTitle(getString(R.string.friends_count_title, friends.size))
            findViewById<SectionCardView>(R.id.rtcvFriends)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same three-row rule as showSuggestions, but the CTA opens the invite screen.
     * Rows get the configured userIdToHighlight, or null when there is no config.
     */
    override fun showFriendRequests(requests: List<Friend>) {
        if (requests.isEmpty()) {
            findViewById<SectionCardView>(R.id.rtcvFriendRequests)!!.visibility = View.GONE
        } else {
            if (requests.size > 3) {
                findViewById<SectionCardView>(R.id.rtcvFriendRequests)!!.setCtaVisible(true)
                findViewById<SectionCardView>(R.id.rtcvFriendRequests)!!.setOnCtaClickListener { openInviteFriends() }
                findViewById<RecyclerView>(R.id.rvFriendRequests)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(requests).subList(0, 3), presenter,
                        FriendsOverviewContract.FriendCategory.REQUEST,
                        friendsConfiguration?.userIdToHighlight)
            } else {
                findViewById<SectionCardView>(R.id.rtcvFriendRequests)!!.setCtaVisible(false)
                findViewById<RecyclerView>(R.id.rvFriendRequests)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(requests), presenter,
                        FriendsOverviewContract.FriendCategory.REQUEST,
                        friendsConfiguration?.userIdToHighlight)
            }
            findViewById<RecyclerView>(R.id.rvFriendRequests)!!.setHasFixedSize(true)
            findViewById<SectionCardView>(R.id.rtcvFriendRequests)!!.visibility = View.VISIBLE
        }
    }

    override fun showFriends(suggestions: List<Friend>) {
        if (suggestions.isEmpty()) {
            findViewById<SectionCardView>(R.id.rtcvMightKnow)!!.visibility = View.GONE
        } else {
            // More than three entries reveals a button that opens FriendsActivity with
            // autoConnectFacebook=false. With three or fewer, the button's visibility is not
            // touched and keeps its earlier state.
            if (suggestions.size > 3) {
                findViewById<ActionButton>(R.id.btnMightKnowMore)!!.visibility = View.VISIBLE
                findViewById<ActionButton>(R.id.btnMightKnowMore)!!.setOnClickListener { setLoading(false) }
                findViewById<RecyclerView>(R.id.rvMightKnow)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(suggestions).subList(0, 3),
                        presenter, FriendsOverviewContract.FriendCategory.SUGGESTION, null)
            } else {
                findViewById<RecyclerView>(R.id.rvMightKnow)!!.adapter = FriendsAdapter(
                        CollectionUtils.toList(suggestions),
                        presenter, FriendsOverviewContract.FriendCategory.SUGGESTION, null)
            }
            findViewById<RecyclerView>(R.id.rvMightKnow)!!.setHasFixedSize(true)
            findViewById<SectionCardView>(R.id.rtcvMightKnow)!!.visibility = View.VISIBLE
        }
    }

    /**
     * putExtras runs after putExtra, so an "autoConnectFacebook" key in this activity's own extras
     * would override the flag set here. Result code 20103 makes onActivityResult reload on return.
     */
    override fun setLoading(autoConnectFacebook: Boolean) {
        val findFriendsIntent = Intent(FriendsOverviewActivity@this, FriendsActivity::class.java)
        findFriendsIntent.putExtra("autoConnectFacebook", autoConnectFacebook)
        findFriendsIntent.putExtras(intent.extras!!)
        startActivityForResult(findFriendsIntent, 20103)
    }

    /**
     * Asks for READ_CONTACTS. If granted, the contacts tile is hidden and the presenter refreshes.
     * updateConnectOptions then sets the tile again from the loading flag, so it reappears unless
     * the presenter reports loading. A denial with no rationale to show opens a dialog that leads
     * to the app settings. A denial with a rationale does nothing.
     */
    override fun clearFriends() {
        PermissionRequester(this)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe { p ->
                    when {
                        p.granted -> {
                            findViewById<FrameLayout>(R.id.connectContacts)!!.visibility =
                                    View.GONE
                            this.presenter?.onRefresh()
                            updateConnectOptions()
                        }
                        !p.shouldShowRationale -> {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(FriendsOverviewActivity@ this)
                            builder.setTitle(resources.getString(R.string.contacts_permission_title))
                            builder.setMessage(resources.getString(R.string.contacts_permission_message))

                            builder.setPositiveButton(R.string.open_settings, { d, _ ->
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The "package:" URI points the settings screen at this app's own
                                // details page.
                                intent.data = Uri.parse("package:" + application.packageName)
                                // The dialog is dismissed before the settings screen is opened.
                                d.dismiss()
                                startActivity(intent)
                            })
                            builder.show()
                        }
                    }
                }
    }

    fun openFriendsList() {
        val friendsListIntent = Intent(FriendsOverviewActivity@this, FriendsListActivity::class.java)
        friendsListIntent.putExtras(intent.extras!!)
        startActivity(friendsListIntent)
    }

    fun openInviteFriends() {
        val inviteFriendsIntent = Intent(FriendsOverviewActivity@this, InviteFriendsActivity::class.java)
        inviteFriendsIntent.putExtras(intent.extras!!)
        // Result code 20102 makes onActivityResult reload the sections when this screen returns.
        startActivityForResult(inviteFriendsIntent, 20102)
    }

    fun openCreateGroup(friends: List<Friend>) {
        // The list is copied into an ArrayList for createIntent, and the config is passed as is,
        // possibly null.
        val intent = FriendsListActivity2.createIntent(FriendsOverviewActivity@this, ArrayList(friends), friendsConfiguration)
        startActivity(intent)
    }

    /**
     * Finds the request row whose item id is friendsUser's hash code widened to Long. If that row
     * is not on screen or holds another view type, the safe cast turns this into a no-op.
     */
    override fun updateFriendAction(friend: Friend, state: FriendsOverviewContract.FriendActionState) {
        (findViewById<RecyclerView>(R.id.rvFriendRequests)!!.findViewHolderForItemId(friend.friendsUser.hashCode().toLong()) as? FriendRequestViewHolder)
                ?.setState(state)
    }

    /**
     * Uses the same lookup as updateFriendAction, but on the suggestion list and its holder type.
     */
    override fun updateFriendState(friend: Friend, state: FriendsOverviewContract.FriendRequestState) {
        (findViewById<RecyclerView>(R.id.rvMightKnow)!!.findViewHolderForItemId(friend.friendsUser.hashCode().toLong()) as? FriendSuggestionViewHolder)
                ?.updateState(state)
    }

    /**
     * Both message methods show a long Snackbar anchored on the content layout, and behave
     * identically.
     */
    override fun showError(messageResource: Int) {
        Snackbar.make(findViewById<LinearLayout>(R.id.friendsOverviewContent)!!, messageResource,
                Snackbar.LENGTH_LONG).show()
    }

    override fun showInfo(messageResource: Int) {
        Snackbar.make(findViewById<LinearLayout>(R.id.friendsOverviewContent)!!, messageResource,
                Snackbar.LENGTH_LONG).show()
    }
}
