/*
 * Watches for an @word before the cursor and shows the people search results in a popup anchored
 * to the field. MentionTextWatcher, added by setupMentions, is handed this field, and
 * setSearchResults is where results reach the popup. Picking a row replaces the typed @word with
 * @name and records the mention. getMentions later keeps only recorded people whose @name is still
 * in the text.
 */
package flipboard.gui

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.ListPopupWindow
import android.text.Editable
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
        popup.setOnItemClickListener { _, _, position, _ ->
            val item = results[position]
            // Replaces the text from the last @ before the cursor up to the cursor, e.g. hi @jo
            // becomes hi @Jo Name, with a space added unless one already follows.
            text!!.replace(text!!.lastIndexOf("@", selectionEnd - 1), selectionEnd, "@${item.title}" + if (text!!.startsWith(" ", selectionEnd)) "" else " ")
            // Picks accumulate here, repeats included; getMentions drops repeats by userid.
            mentions.add(MentionLink(item.remoteid.toString(), item.service, item.title))
            popup.dismiss()
        }
        addTextChangedListener(object : TextWatcherBase() {
            override fun afterTextChanged(s: Editable) {
                // Closes the popup once the text up to the cursor no longer ends in @ and a word,
                // e.g. after a space is typed.
                if (!MENTION_PATTERN.matcher(s.subSequence(0, selectionEnd)).matches()) popup.dismiss()
            }
        })
    }

    fun setupMentions(context: Context, serviceName: String?, source: MentionSearchSource?) =
            addTextChangedListener(MentionTextWatcher(this, serviceName, source, context))

    fun setSearchResults(items: List<SearchResultItem>?) {
        // Null counts as no results, which closes the popup.
        results = items.orEmpty()
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, results.map { it.title }))
        if (results.isEmpty()) popup.dismiss() else popup.show()
    }

    fun isPopupShowing() = popup.isShowing

    fun dismissDropDown() = popup.dismiss()

    /** The people still named in the text. */
    fun getMentions() = mentions.filter { text.toString().contains("@${it.name}") }.distinctBy { it.userid }

    fun getStrippedText() = text.toString().trim()

    companion object {
        /** "@" and a word (group 1) at the end, the "@" first or after a space. */
        @JvmField
        val MENTION_PATTERN: Pattern = Pattern.compile("(?:.*\\s)?@(\\w+)", Pattern.DOTALL)
    }
}
