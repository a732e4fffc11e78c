/*
 * Sets a vertical LinearLayoutManager on the given RecyclerView and installs itself as its adapter
 * when constructed. setSections swaps in a whole new list and redraws all rows. Each row inflates
 * grid_tile, expects its root to be a TextView, and opens its section through SectionLauncher with
 * the navFrom given here.
 */
package flipboard.gui.section.grid

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import flipboard.app.R
import flipboard.gui.section.SectionLauncher
import flipboard.service.Section

/**
 * Lists sections by title in the recycler view it is given; a tap opens the section.
 */
class SectionAdapter(private val recyclerView: RecyclerView, private val navFrom: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var sections: List<Section> = emptyList()

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this
    }

    fun setSections(sections: List<Section>) {
        this.sections = sections
        // No change details are given, so every visible row is bound again.
        notifyDataSetChanged()
    }

    fun scrollToTop() = recyclerView.scrollToPosition(0)

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_tile, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]
        (holder.itemView as TextView).text = section.title
        // The tapped view's context starts the section screen.
        holder.itemView.setOnClickListener { SectionLauncher.from(section).open(it.context, navFrom) }
    }
}
