/*
 * Holds the text and container views of the premium_point_gauge layout, each found by id when the
 * binding is made.
 */
package com.garranex.alphamanga.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garranex.alphamanga.R
import databinding.BindingBase

class PremiumPointGaugeBinding(root: View) : BindingBase(root) {
    val premiumPointText: TextView = view(R.id.premium_point_text)
    val premiumPointGauge: ViewGroup = view(R.id.premium_point_gauge)
}
