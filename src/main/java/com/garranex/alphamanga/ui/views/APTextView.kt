/*
 * Text view that underlines its whole text when the apUnderline attribute is true, both for the
 * text set at inflation and for every String passed to setText(String). Without the attribute, or
 * through other setText overloads, text is shown as given.
 */
package com.garranex.alphamanga.ui.views

import android.content.Context
import android.text.Spannable
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.garranex.alphamanga.R

class APTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Read once at inflation and fixed afterwards.
     */
    val underlined: Boolean

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ap_underline)
        underlined = array.getBoolean(R.styleable.ap_underline_apUnderline, false)
        if (underlined) {
            val text = text.toString()
            val spannable = Spannable.Factory.getInstance().newSpannable(text)
            val span = UnderlineSpan()
            // The span is not attached yet, so this reads 0 and the span is set with no flags.
            val spanFlag: Int = spannable.getSpanFlags(span)
            spannable.setSpan(span, 0, text.length, spanFlag)
            setText(spannable, TextView.BufferType.SPANNABLE)

        }
        array.recycle()
    }

    fun setText(text: String) {
        if (underlined){
            val spannable = Spannable.Factory.getInstance().newSpannable(text)
            val span = UnderlineSpan()
            val spanFlag = spannable.getSpanFlags(span)
            spannable.setSpan(span, 0, text.length, spanFlag)
            setText(spannable, TextView.BufferType.SPANNABLE)
        }
        else
            super.setText(text)
    }
}
