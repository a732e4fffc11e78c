package core.sources

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import core.R
import flipboard.service.Section

/**
 * One source of a custom magazine: its row in the source list (tick to select, a button to configure)
 * and [view], which lists the whole source and its sections to take one of.
 */
class SourcePresenter(context: Context, private val source: Section, private val onChanged: () -> Unit) {
    /**
     * This starts as the whole source, so remoteId is the source's own id until a section is
     * chosen.
     */
    private var chosen: Section = source
    val checkBox = CheckBox(context).apply {
        text = source.title
        setOnCheckedChangeListener { _, _ -> onChanged() }
    }
    val configureButton = Button(context).apply { setText(R.string.source_sections_button) }
    val row = LinearLayout(context).apply {
        addView(checkBox, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(configureButton)
    }
    /**
     * This must be set before a row of view is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onSectionSelected: (Section) -> Unit
    /**
     * Index 0 is the source itself. The adapter's titles share these positions, so a tapped
     * position indexes choices directly.
     */
    private val choices = listOf(source) + source.items.map { Section(it.id, it.title) }
    val view = ListView(context).apply {
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, choices.map { it.title })
        setOnItemClickListener { _, _, position, _ -> onSectionSelected(choices[position]) }
    }

    val isSelected get() = checkBox.isChecked
    val remoteId: String get() = chosen.sectionId

    /** Takes this section of the source (the source itself takes all of it). */
    fun setSection(section: Section) {
        chosen = section
        // This is an identity check: only the source object itself shows the bare title.
        checkBox.text = if (section === source) source.title else "${source.title}: ${section.title}"
        // Reported even while unticked, in which case the picker leaves this source out.
        onChanged()
    }
}
