package com.garranex.alphamanga.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.garranex.alphamanga.R

class APEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    val color: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ap_color)
        // Index 0 is the first attribute in the ap_color styleable; without it set, the field
        // falls back to the orange app color.
        color = array.getColor(defaultValue, ContextCompat.getColor(context, R.color.orange))
        // Tints the field with the configured color while it has focus
        val focusListner = View.OnFocusChangeListener { _, hasFocus ->
            backgroundTintList = if (hasFocus) ColorStateList.valueOf(color) else null
        }
        onFocusChangeListener = focusListner
        // The typed array is recycled only after the color has been copied into a field, since
        // reads after recycling are not allowed.
        array.recycle()
    }

}
