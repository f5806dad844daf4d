/*
 * Sets an episode label's background, text colour and text from its body info. A renting episode
 * always shows the orange read-now label. Otherwise, a daily-free episode shows the free-daily
 * text, a rental episode shows its ticket price, and anything else shows the free label.
 */
package com.garranex.alphamanga.ui.rental_confirm

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.official_manga.entities.OfficialMangaCoverEntity
import androidx.appcompat.widget.AppCompatTextView

class RentalLabel(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    fun setComicBodyInfo(
        comicBodyInfo: OfficialMangaCoverEntity.ComicInfo.ComicBodyInfoWrapper.ComicBodyInfo,
        isChargingUser: Boolean?
    ) {
        when {
            // A null daily-free flag skips the daily-free check, leaving the same renting, rental,
            // free order as the branches below.
            comicBodyInfo.isFreeDailyEpisode == null -> {
                if (comicBodyInfo.isRenting) {
                    setBackgroundResource(R.drawable.iab_background_rental_label)
                    setTextColor(ContextCompat.getColor(context, R.color.orange))
                    setText(R.string.official_manga_cover_read_now)
                } else if (comicBodyInfo.isRentalEpisode) {
                    showTicketCount(comicBodyInfo.iPrice)
                } else {
                    setBackgroundResource(R.drawable.background_rental_label_free)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setText(R.string.free)
                }
            }

            comicBodyInfo.isRenting -> {
                setBackgroundResource(R.drawable.iab_background_rental_label)
                setTextColor(ContextCompat.getColor(context, R.color.orange))
                setText(R.string.official_manga_cover_read_now)
            }

            // Non-null at this point, because the null case is taken by the first branch. Only
            // isChargingUser == true picks the charging background; false and null both pick the
            // complete-charge one.
            comicBodyInfo.isFreeDailyEpisode!! -> {
                if (isChargingUser == true) {
                    setBackgroundResource(R.drawable.iab_background_free_daily_charging)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setText(R.string.official_manga_free_daily)
                } else {
                    setBackgroundResource(R.drawable.iab_background_free_daily_complete_charge)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setText(R.string.official_manga_free_daily)
                }
            }

            // Reached only when the episode is not renting and its daily-free flag is false.
            comicBodyInfo.isRentalEpisode -> {
                showTicketCount(comicBodyInfo.iPrice)
            }

            else -> {
                setBackgroundResource(R.drawable.background_rental_label_free)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setText(R.string.free)
            }
        }
    }

    /**
     * Formats the count into the tickets_num string, so an iPrice of 3 is substituted as 3 into
     * that resource's format.
     */
    private fun showTicketCount(ticket: Int) {
        setBackgroundResource(R.drawable.iab_background_ticket_label)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        text = String.format(context.getString(R.string.tickets_num), ticket)
    }
}
