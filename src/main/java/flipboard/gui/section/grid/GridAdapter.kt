/*
 * Takes over the given RecyclerView as soon as it is built: it sets a two-column grid or a single
 * column and installs itself as the adapter. setItems replaces the whole list, redraws every tile
 * and then reports the new count to the callback. Each tile is the grid_tile layout, used as a
 * TextView. Taps go to whichever listener is set at the moment of the tap.
 */
package flipboard.gui.section.grid

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import flipboard.app.R

/**
 * Shows magazines and sections as tiles in the recycler view it is given, in a grid or in a column.
 */
class GridAdapter(
        private val recyclerView: RecyclerView,
        useGrid: Boolean,
        private val showTitles: Boolean,
        private val callback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told when a tile is tapped. */
    interface GridItemListener {
        fun onItemClicked(magazineGridItem: GridItem)
    }

    /** Told how many tiles the grid shows after each change. */
    interface Callback {
        fun onItemCountChanged(count: Int)
    }

    private var items: List<GridItem> = emptyList()
    private var itemClickListener: GridItemListener? = null

    init {
        // With the grid, five items fill three rows, and the last row has one empty cell.
        recyclerView.layoutManager = if (useGrid) GridLayoutManager(recyclerView.context, 2) else LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this
    }

    fun setItems(items: List<GridItem>) {
        this.items = items
        notifyDataSetChanged()
        // Runs after the redraw with the size of the list just set, including 0 for an empty list.
        callback.onItemCountChanged(items.size)
    }

    fun setItemClickListener(listener: GridItemListener) {
        itemClickListener = listener
    }

    fun scrollToTop() = recyclerView.scrollToPosition(0)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_tile, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = if (showTitles) item.title else null
        // The listener is looked up at tap time, so one set after binding still hears taps. With
        // no listener set, a tap does nothing.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClicked(item) }
    }
}
