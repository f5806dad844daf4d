package com.garranex.alphamanga.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.garranex.alphamanga.R

class APEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    val color: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ap_color)
        // Without apColor set, the field falls back to the orange app color.
        color = array.getColor(R.styleable.ap_color_apColor, ContextCompat.getColor(context, R.color.orange))
        // Tints the field with the configured color while it has focus
        onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            backgroundTintList = if (hasFocus) ColorStateList.valueOf(color) else null
        }
        // The typed array is recycled only after the color has been copied into a field, since
        // reads after recycling are not allowed.
        array.recycle()
    }

}
