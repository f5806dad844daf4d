/*
 * Binds the search condition screen's toolbar and free-word field, and wires its complete button
 * to the view model that is set.
 */
package com.garranex.alphamanga.databinding

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.garranex.alphamanga.R
import databinding.BindingBase
import searchcondition.SearchConditionViewModel

class ActivitySearchConditionBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
    val searchConditionFreeWord: EditText = view(R.id.search_condition_free_word)

    /** The complete button completes the view model's condition. */
    var viewModel: SearchConditionViewModel? = null
        set(value) {
            field = value
            // Each assignment replaces the click listener; after setting null, a click does
            // nothing.
            view<View>(R.id.search_condition_complete).setOnClickListener { value?.complete() }
        }
}
