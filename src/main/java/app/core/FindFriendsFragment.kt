/*
 * Runs a user search screen. Text typed into the search field goes through a length check and a
 * 400 ms debounce, then reaches a presenter that the loader callbacks deliver. The presenter
 * answers through the View methods, which switch between the inline error text, the progress bar
 * and the results list. A LoadMoreListener on the list's layout manager asks the presenter for
 * further pages. The host activity must implement FragmentCallback, and the view lookups at the
 * end work only while the fragment has a view.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.dradatro.android.friends.findfriends.FindFriendsContract
import com.dradatro.android.friends.model.service.SyncUserIntentService
import com.dradatro.android.me.lite.R
import java.util.concurrent.TimeUnit

class FindFriendsFragment : MvpFragment(), PresenterLoaderCallbacks.PresenterFactory<FindFriendsContract.FindFriendsPresenter>, FindFriendsContract.View {
    /**
     * Shared by the RecyclerView and the LoadMoreListener, so paging reads the scroll position of
     * the same layout manager the list uses.
     */
    private val layoutManager = LinearLayoutManager(context)

    interface FragmentCallback {
        fun onToolbarReady(toolbar: Toolbar)
    }

    /**
     * Set only through attachPresenter once the loader delivers it, so code that runs before that
     * must not touch it (see onDetach).
     */
    private lateinit var presenter: FindFriendsContract.FindFriendsPresenter
    private lateinit var friendsAdapter: FriendListAdapter
    override fun createPresenter(): FindFriendsContract.FindFriendsPresenter = createFindFriendsPresenter()


    override fun onPresenterReady(presenter: FindFriendsContract.FindFriendsPresenter) {
        attachPresenter(presenter)
    }

    /**
     * Fades the message in from alpha 0 to 1 each time, even if it was already showing.
     */
    private fun showErrorMessage(@StringRes stringId: Int) {
        with(findFriendsError) {
            setText(stringId)
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f)

        }
    }

    /**
     * Passes the result of getFriendsConfiguration under the "friendsConfig" extra; when the
     * fragment has no activity, nothing is started.
     */
    private fun startSyncService() {
        val syncService = Intent(activity, SyncUserIntentService::class.java)
        syncService.putExtra("friendsConfig", getFriendsConfiguration())
        activity?.startService(syncService)
    }

    /**
     * Both actions call saveQuery first, so the current query is kept in the field's history
     * before the user leaves the list or sends a request.
     */
    private val adapterListener = object : FriendListAdapter.NoOpFriendActionListener() {
        override fun onFriendSelected(friend: FriendSuggestionItem) {
            findFriendsInput.saveQuery()
            presenter.sendFriendRequest(friend.friend)
        }

        override fun onFriendAccepted(friend: FriendSuggestionItem) {
            findFriendsInput.saveQuery()
            FriendsUtils.openProfile(context, friend.friend.friendsUser, "search")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    private var callback: FragmentCallback? = null

    /**
     * The host must implement FragmentCallback; any other host fails here with a clearer message
     * instead of failing later in onViewCreated.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            callback = context as FragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity should implement FragmentCallback")
        }
    }

    override fun onStart() {
        super.onStart()
        TrackingProvider.getInstance().tracker.trackScreen(activity, "friends_search")
    }

    /**
     * Hides the soft keyboard before pausing so it does not stay open over the next screen.
     */
    override fun onPause() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(findFriendsInput?.windowToken, 0)
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_find_friends, container, false)

    /**
     * Declared after layoutManager, so that property is already set when this initializer runs;
     * each page it reports triggers a search for the field's current text.
     */
    private val searchPresenter = LoadMoreListener(layoutManager) { page ->
        presenter.searchUsers(findFriendsInput.text.toString(), page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findFriendsToolbar.apply {
            callback?.onToolbarReady(this)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.onBackPressed()
                }
            })
            inflateMenu(R.menu.menu_find_friends)
        }
        // Starting the loader leads to createPresenter and then onPresenterReady, which sets
        // presenter; presenter calls only come after this point.
        val loaderCallbacks = PresenterLoaderCallbacks(this@FindFriendsFragment, this@FindFriendsFragment)
        loaderCallbacks.start()
        friendsAdapter = FriendListAdapter(ArrayList(), adapterListener)
        findFriendsList.apply {
            layoutManager = this@FindFriendsFragment.layoutManager
            adapter = friendsAdapter
            addOnScrollListener(searchPresenter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    findFriendsInput.saveQuery()
                }
            })
        }
        findFriendsInput.setHistoryList(searchHistoryList)
        // validateQuery runs on every change, so short input clears the list at once, and only
        // longer input waits out the debounce. Example: typing "ab" empties the list; "abc"
        // followed by 400 ms with no typing resets paging and loads page 1.
        SearchInputObservables.textChanges(findFriendsInput).map { it.toString() }
                .filter({ t -> validateQuery(t) })
                .debounce(400, TimeUnit.MILLISECONDS)
                .doOnError {
                    searchPresenter.resetState()
                }
                .subscribe {
                    searchPresenter.resetState()
                    presenter.loadFriendRequests(it, 1)
                }
        // Each text change rebuilds the menu so onPrepareOptionsMenu can recompute whether the
        // clear item is shown.
        SearchInputObservables.textChangeEvents(findFriendsInput).subscribe {
            activity?.invalidateOptionsMenu()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_find_friends, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu?.findItem(R.id.menu_find_friends_clear)?.let { item ->
            val isEditTextEmpty = (findFriendsInput?.text?.length ?: 0) > 0
            item.isVisible = isEditTextEmpty
            context?.let {
                item.icon?.setColorFilter(ContextCompat.getColor(it, R.color.find_friends_menu_icon), PorterDuff.Mode.SRC_IN)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_find_friends_clear) {
            // Emptying the field also fires a text change, and validateQuery then clears the list
            // because length 0 is in range.
            findFriendsInput.setText("")
            hideProgress2()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        // The presenter may never have been set if the fragment detaches before the loader
        // delivers it.
        if (this::presenter.isInitialized) presenter.onViewDetached()
        super.onDetach()
        callback = null
    }


    // Queries of up to two characters clear the list and are not searched.
    private fun validateQuery(query: String): Boolean {
        // Lengths 0, 1 and 2 empty the adapter; a length of 3 or more passes the filter without
        // touching the list.
        if (query.length in 0..2) {
            friendsAdapter.replaceItems(ArrayList())
        }
        return query.length > 2
    }

    fun attachPresenter(presenter_: FindFriendsContract.FindFriendsPresenter) {
        presenter = presenter_
        presenter.onViewAttached(this)
    }

    /**
     * Combines a new interactor with the shared FriendsContentManager instance for this context.
     */
    fun createFindFriendsPresenter(): FindFriendsPresenter {
        val FindFriendsDataSource = FriendsInteractorImpl()
        val dataSource = FriendsContentManager.getInstance(context)
        return FindFriendsPresenter(FindFriendsDataSource, dataSource)
    }

    override fun showProgress() {
        // Posted to the UI thread so the presenter can call it from any thread; nothing happens
        // without an activity.
        activity?.runOnUiThread {
            findFriendsError.visibility = View.GONE
            findFriendsList.visibility = View.GONE
            findFriendsProgress.visibility = View.VISIBLE
        }

    }

    override fun showUsers(result: MutableList<FriendListRow>, input: String) {
        findFriendsError.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        // Drops stale results: if results for "abc" arrive after the user typed "abcd", the list
        // is left unchanged.
        if (input == findFriendsInput.text.toString()) {
            // The fade-in runs only when the list was hidden, so later pages replace items without
            // flicker.
            if (findFriendsList.visibility != View.VISIBLE) {
                findFriendsList.apply {
                    visibility = View.VISIBLE
                    alpha = 0f
                    animate().alpha(1f)
                }
            }
            friendsAdapter.replaceItems(result)
        }
    }

    /**
     * Despite the name, the message appears in the inline error text with the list and spinner
     * hidden, not in a Snackbar.
     */
    override fun showSnackbar(@StringRes stringId: Int) {
        findFriendsList.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        showErrorMessage(stringId)
    }


    /**
     * Shows a short Snackbar over the container and leaves the list and spinner as they are.
     */
    override fun showError(@StringRes hint: Int) {
        Snackbar.make(findFriendsContainer, hint, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Updates the matching row through the adapter rather than replacing the whole list.
     */
    override fun addUser(listItem: FriendListRow) {
        friendsAdapter.notifyItemUpdated(listItem)
    }

    fun hideProgress2() {
        findFriendsProgress.visibility = View.GONE
    }

    /**
     * Starts the background sync service when the presenter reports this call.
     */
    override fun isAttached() {
        startSyncService()
    }

    /**
     * Besides hiding the spinner, this hides the list and shows the no-results message.
     */
    override fun hideProgress() {
        findFriendsList.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        showErrorMessage(R.string.find_friends_no_results)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Instantiate a new instance of this fragment using the provided configuration.
         * The configuration bundle can be null.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): FindFriendsFragment {
            // A null bundle becomes an empty Bundle, so arguments is never null after newInstance.
            val fragment = FindFriendsFragment()
            fragment.arguments = bundle ?: Bundle()
            return fragment
        }

    }

}

// The views of fragment_find_friends, looked up in the fragment's view.
private val FindFriendsFragment.findFriendsContainer: View get() = view!!.findViewById<View>(R.id.findFriendsContainer)!!
/**
 * Each access runs a fresh findViewById and throws if the fragment has no view or the id is
 * missing, so these work only between onCreateView and onDestroyView.
 */
private val FindFriendsFragment.findFriendsToolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.findFriendsToolbar)!!
private val FindFriendsFragment.findFriendsInput: HistorySearchField get() = view!!.findViewById<HistorySearchField>(R.id.findFriendsInput)!!
private val FindFriendsFragment.searchHistoryList: ListView get() = view!!.findViewById<ListView>(R.id.searchHistoryList)!!
private val FindFriendsFragment.findFriendsError: TextView get() = view!!.findViewById<TextView>(R.id.findFriendsError)!!
private val FindFriendsFragment.findFriendsProgress: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.findFriendsProgress)!!
private val FindFriendsFragment.findFriendsList: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.findFriendsList)!!
