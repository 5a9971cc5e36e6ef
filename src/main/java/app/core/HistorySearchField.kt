/*
 * A single-line search field that stores submitted queries in a SearchHistoryAdapter under a key
 * read from XML, and shows matching past queries in a ListView supplied from outside. Typing and
 * clicking re-run the adapter's filter, and the filter's match count decides whether the list is
 * shown. A search action, a tap on a list item or detaching from the window each call saveQuery,
 * which hides the list and stores the trimmed text. setHistoryList must be called before the field
 * is typed into, clicked or submitted, because those paths reach the list.
 */
package app.core

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ListView
import com.dradatro.android.me.lite.R

/**
 * <p>A search field with integration of search history functions. The actual history list container
 * must be defined using [setHistoryList].</p>
 *
 * @attr R.styleable#HistorySearchField_media_adapter_id
 */
class HistorySearchField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Set only by setHistoryList; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var historyList: ListView

    /**
     * Required attribute, also passed to the adapter so that each key keeps its own history; a
     * missing or empty value makes the constructor throw AssertionError.
     */
    private val historyKey: String

    private val inputMethodManager: InputMethodManager

    private val historyAdapter: SearchHistoryAdapter
    /**
     * True only while a tapped history item is written into the field, so the text watcher does
     * not re-filter and reopen the list.
     */
    private var suppressHistory: Boolean = false

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getAutofillType(): Int {
        // 0 is View.AUTOFILL_TYPE_NONE, so the autofill framework gets no value type from this
        // field.
        return 0
    }

    init {
        val developerHintMessage = "please provide a key for the cached history of this component (can be anything, just make sure it's unique in the scope of the appand different for each usage of this view - eg. 'search_history_find_friends')"

        inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HistorySearchField, defStyleAttr, 0)
        historyKey = typedArray.getString(R.styleable.HistorySearchField_media_adapter_id) ?: ""
        if (historyKey.isEmpty()) {
            throw AssertionError(developerHintMessage)
        }

        // Recycled only after historyKey is read; on the missing-key path the throw comes first.
        typedArray.recycle()
        historyAdapter = SearchHistoryAdapter(context, historyKey)
        setSingleLine()
        inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A click shows the cursor again, which the editor action hides, and re-filters so the
        // list can reappear.
        setOnClickListener {
            isCursorVisible = true
            updateHistoryFilter()
        }
        // Any editor action, not only search, saves, hides the keyboard and returns true to
        // consume the event.
        setOnEditorActionListener { _, _, _ ->
            saveQuery()
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            isCursorVisible = false
            true
        }

        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!suppressHistory) {
                    updateHistoryFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // ignore
            }

            override fun afterTextChanged(s: Editable?) {
                // ignore
            }
        })
    }

    /**
     * Saving here stores text that was typed but never submitted.
     */
    override fun onDetachedFromWindow() {
        saveQuery()
        super.onDetachedFromWindow()
    }

    fun saveQuery() {
        historyList.visibility = View.GONE
        historyList.jumpDrawablesToCurrentState()
        // Whitespace-only text is not saved; "  cats " is stored as "cats".
        val searchTerm = text.toString().trim()
        if (searchTerm.isNotEmpty()) {
            historyAdapter.addSearchTerm(searchTerm)
        }
    }

    fun setHistoryList(searchHistoryList: ListView) {
        this@HistorySearchField.historyList = searchHistoryList
        this@HistorySearchField.historyList.isTextFilterEnabled = true
        this@HistorySearchField.historyList.adapter = historyAdapter
        this@HistorySearchField.historyList.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            suppressHistory = true
            // The item is cast straight to CharSequence, so the adapter's items must be text.
            setTextAndMoveCursor(historyAdapter.getItem(position) as CharSequence)
            suppressHistory = false
            saveQuery()
        }
        updateHistoryFilter()
    }

    private fun setTextAndMoveCursor(text: CharSequence) {
        clearComposingText()
        setText(text)
        val editable = getText()
        // Moves the cursor to the end of the new text.
        Selection.setSelection(editable as Spannable, editable.length)
    }

    private fun updateHistoryFilter() {
        // Filtering runs asynchronously, and the callback receives the number of matches.
        historyAdapter.filter.filter(getText()) { count ->
            if (count == 0) {
                historyList.visibility = View.GONE
            } else {
                historyList.visibility = View.VISIBLE
            }
        }
    }
}
