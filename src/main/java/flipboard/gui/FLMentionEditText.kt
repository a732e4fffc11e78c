package flipboard.gui

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.ListPopupWindow
import android.util.AttributeSet
import android.widget.ArrayAdapter
import flipboard.gui.comments.MentionSearchSource
import flipboard.model.MentionLink
import flipboard.model.SearchResultItem
import java.util.regex.Pattern

/** A text field where "@name" offers matching people in a popup; a picked one becomes a mention. */
class FLMentionEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private val popup = ListPopupWindow(context)
    private var results: List<SearchResultItem> = emptyList()
    private val mentions = mutableListOf<MentionLink>()

    init {
        popup.anchorView = this
        popup.setOnItemClickListener { _, _, position, _ -> mention(results[position]) }
    }

    /** Searches the people of the service, and of the source if any, for what follows an "@". */
    fun setupMentions(context: Context, serviceName: String?, source: MentionSearchSource?) =
            addTextChangedListener(MentionTextWatcher(this, serviceName, source, context))

    /** Offers these people; none closes the popup. */
    fun setSearchResults(items: List<SearchResultItem>?) {
        results = items.orEmpty()
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, results.map { it.title }))
        if (results.isEmpty()) popup.dismiss() else popup.show()
    }

    fun isPopupShowing() = popup.isShowing

    fun dismissDropDown() = popup.dismiss()

    /** Puts the person's name in place of the "@..." before the cursor. */
    private fun mention(item: SearchResultItem) {
        val end = selectionEnd
        text!!.replace(text!!.lastIndexOf("@", end - 1), end, "@${item.title} ")
        mentions.add(MentionLink(item.userid, item.service, item.title))
        popup.dismiss()
    }

    /** The people still mentioned in the text, once each. */
    fun getMentions(): List<MentionLink> = mentions.filter { text.toString().contains("@${it.name}") }.distinctBy { it.userid }

    fun getStrippedText(): String = text.toString().trim()

    companion object {
        /** Text that ends in "@" and a word, the "@" opening the text or following a space; the word is group 1. */
        @JvmField
        val MENTION_PATTERN: Pattern = Pattern.compile("(?:.*\\s)?@(\\w+)", Pattern.DOTALL)
    }
}
