/*
 * Shows a premium-point count as text and lights the gauge by setting the on colour on its first
 * number child views. For example, 3 colours children 0, 1 and 2, while zero or a negative count
 * only sets the text.
 */
package com.garranex.alphamanga.ui.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.garranex.alphamanga.R
import com.garranex.alphamanga.databinding.PremiumPointGaugeBinding

class PremiumPointGauge(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val binding: PremiumPointGaugeBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.premium_point_gauge, this, true
        )

    fun setPremiumPoint(number: Int) {
        binding.premiumPointText.text = number.toString()
        if (number <= 0) return
        // Each index must exist among the gauge's children, so number should not exceed its child
        // count.
        for (i in 0 until number) {
            binding.premiumPointGauge.getChildAt(i)
                .setBackgroundResource(R.color.premium_point_gauge_on)
        }
    }
}
