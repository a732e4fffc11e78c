/*
 * Feeds the chooser's option list into its dialog's RecyclerView, binding each position to one
 * OptionViewHolder.
 */
package flipboard.gui

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

internal class AvatarOptionAdapter(
        private val chooser: AvatarChooser,
        private val options: List<AvatarOption>) : RecyclerView.Adapter<AvatarChooser.OptionViewHolder>() {

    override fun onBindViewHolder(holder: AvatarChooser.OptionViewHolder, position: Int) = holder.bind(options.get(position))

    override fun getItemCount() = options.size

    /**
     * The holder is created through the chooser instance because OptionViewHolder is an inner
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = chooser.OptionViewHolder(parent)
}
