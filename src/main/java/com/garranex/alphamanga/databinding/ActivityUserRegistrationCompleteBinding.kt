/*
 * Gives the registration complete screen typed access to its toolbar and close button, found by id
 * when built.
 */
package com.garranex.alphamanga.databinding

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.garranex.alphamanga.R
import databinding.BindingBase

class ActivityUserRegistrationCompleteBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
    val closeButton: Button = view(R.id.close_button)
}
