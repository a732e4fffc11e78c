package core.sources

import android.content.Context
import android.widget.LinearLayout
import flipboard.service.Section

/**
 * The list of sources to make a magazine of: every change of the ticked sources is reported whole,
 * and a source's configure button ticks it and hands it on to be configured.
 */
class SourcePicker(
    context: Context,
    sources: List<Section>,
    private val onSourcesChanged: (List<SelectedSource>) -> Unit,
    onSourceSelected: (SourcePresenter) -> Unit
) {
    /**
     * Each presenter calls publish on its own change, so any tick or section choice republishes
     * the whole list.
     */
    private val presenters = sources.map { SourcePresenter(context, it, ::publish) }
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        for (presenter in presenters) {
            view.addView(presenter.row)
            presenter.configureButton.setOnClickListener {
                // If the box was unticked, ticking it publishes before the source is handed on to
                // be configured.
                presenter.checkBox.isChecked = true
                onSourceSelected(presenter)
            }
        }
    }

    /**
     * The list keeps the order of sources and leaves unticked ones out. An empty list is reported
     * as well.
     */
    private fun publish(): Unit = onSourcesChanged(presenters.filter { it.isSelected }.map { SelectedSource(it.remoteId) })
}
