package searchcondition

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.garranex.alphamanga.R
import dialog.MessageDialog

/** Shows a check box for each filter; checking one picks it. */
class FilterModelObserver(private val activity: Activity) : (FilterModel) -> Unit {
    override fun invoke(model: FilterModel) {
        val container = activity.findViewById<LinearLayout>(R.id.search_condition_filters)!!
        // Rebuilt from scratch for each model, so old boxes and their listeners are dropped.
        container.removeAllViews()
        model.filters.forEach { filter ->
            container.addView(CheckBox(activity).apply {
                text = filter
                // Set before the listener is attached, so restoring a checked box does not add it
                // to picked again.
                isChecked = filter in model.picked
                // Checking adds the filter to picked, and unchecking removes it.
                setOnCheckedChangeListener { _, checked -> if (checked) model.picked += filter else model.picked -= filter }
            })
        }
    }
}

/** Shows the low-speed note while the filters load slowly. */
class LowSpeedObserver(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(lowSpeed: Boolean) {
        activity.findViewById<View>(R.id.search_condition_low_speed)!!.visibility = if (lowSpeed) View.VISIBLE else View.GONE
    }
}

/**
 * One of the screen's events, by kind: 0 scrolls the condition view, 1 scrolls it smoothly, 2 returns
 * the completed condition and closes, 3 shows the API error when the point request failed.
 */
class SearchConditionObserver<T>(private val activity: FragmentActivity, private val kind: Int) : (T) -> Unit {
    override fun invoke(value: T) {
        // Looked up for every kind, so the layout must contain the scroll view.
        val scroll = activity.findViewById<ScrollView>(R.id.search_condition_scroll)!!
        // Kinds outside 0 to 3 are ignored.
        when (kind) {
            // value is a pixel offset. Any other type throws ClassCastException.
            0 -> scroll.scrollBy(0, value as Int)
            1 -> scroll.smoothScrollBy(0, value as Int)
            2 -> {
                val condition = value as SearchCondition
                // The caller reads FREE_WORD and FILTERS back. The filters travel as a string
                // array.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(FREE_WORD, condition.freeWord)
                    .putExtra(FILTERS, condition.filters.toTypedArray()))
                activity.finish()
            }
            // Only an explicit false shows the error.
            3 -> if (value == false) {
                MessageDialog.show("", activity.getString(R.string.error_api_request), activity.supportFragmentManager, "search_point_error")
            }
        }
    }

    companion object {
        const val FREE_WORD = "free_word"
        const val FILTERS = "filters"
    }
}
