/*
 * Builds a row of equal-weighted TextViews, one per metric, and keeps them in an insertion-ordered
 * map keyed by metric type, so later value and selection updates find their view by type.
 * setMetrics rebuilds the whole row, and setMetricValue adds any type it has not seen. Clicks go
 * through whichever listener is set when the tap happens.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import flipboard.model.Metric

/**
 * A row of counts (flips, likes, magazines ...); one can be shown as selected, and each can be tapped.
 */
class MetricBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Told which metric was tapped. */
    interface OnMetricClickListener {
        fun onMetricClicked(metric: Metric)
    }

    private val metrics = LinkedHashMap<String, Pair<Metric, TextView>>()
    private var clickListener: OnMetricClickListener? = null

    fun setMetrics(metrics: List<Metric>, listener: OnMetricClickListener) {
        // The views and the map are cleared together, so a type from the previous list leaves no
        // stale view or map entry behind.
        removeAllViews()
        this.metrics.clear()
        metrics.forEach { add(it) }
        setOnMetricClickListener(listener)
    }

    fun setOnMetricClickListener(listener: OnMetricClickListener) {
        clickListener = listener
    }

    /** Shows the metric's value; a metric not shown yet is added at the end. */
    fun setMetricValue(type: String, value: Int) {
        // An unknown type gets a bare Metric built from the type alone. For example,
        // setMetricValue("likes", 3) shows "3 " followed by the likes label.
        val view = (metrics[type] ?: add(Metric(type))).second
        view.text = "$value ${label(type)}"
    }

    fun setSelectedMetric(type: String) {
        metrics.values.forEach { (metric, view) ->
            view.isSelected = metric.type == type
            view.setTypeface(null, if (view.isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun add(metric: Metric): Pair<Metric, TextView> {
        val view = TextView(context).apply {
            gravity = Gravity.CENTER
            text = label(metric.type)
            // The listener is read at tap time, so views added before setOnMetricClickListener
            // still report to the later listener. While none is set, taps do nothing.
            setOnClickListener { clickListener?.onMetricClicked(metric) }
        }
        addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        return Pair(metric, view).also { metrics[metric.type] = it }
    }

    private fun label(type: String): String {
        // Looks for a string resource named metric_<type>. getIdentifier returns 0 when none
        // exists, and then the raw type string is shown.
        val id = resources.getIdentifier("metric_$type", "string", context.packageName)
        return if (id != 0) resources.getString(id) else type
    }
}
