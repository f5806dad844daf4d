/*
 * A like button that maps a LikeState onto visibility, enabled state, icon and count in a
 * data-bound layout, and plays an animation when one count state replaces another.
 */
package com.garranex.alphamanga.ui.manga_viewer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.garranex.alphamanga.R
import databinding.MangaViewerLikeButtonBinding
import viewer.Hidden
import viewer.LikeCount
import viewer.LikeState
import viewer.Unavailable

class MangaViewerLikeButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

  private val binding: MangaViewerLikeButtonBinding
  /**
   * setVisibility reads this, so setState must assign it before it changes visibility.
   */
  private var state: LikeState? = null

  init {
    val layoutInflater = LayoutInflater.from(context)
    binding = DataBindingUtil.inflate(
      layoutInflater,
      R.layout.manga_viewer_like_button,
      this,
      true
    )

    // The icon stays 0 until a LikeCount state supplies likeStatus.
    binding.iconDrawable = 0
  }

  fun getState(): LikeState? {
    return state
  }

  fun setState(state: LikeState?) {
    //  공감 버튼에서 공감버튼 상태로 전환할때 애니메이션 실행
    if (this.state is LikeCount && state is LikeCount) {
      // At this point this.state is still the old value: LikeCount to LikeCount animates, but
      // Unavailable to LikeCount does not.
      binding.lottie.visibility = View.VISIBLE
      binding.lottie.playAnimation()
    }
    this.state = state
    // True for every state except Unavailable, including Hidden and null.
    binding.state = state !is Unavailable
    if (state is LikeCount) {
      setVisibility(View.VISIBLE)
      val likeCount = state.likeCount
      val likeStatus = state.likeStatus
      binding.iconDrawable = likeStatus
      binding.likeCount = likeCount
      setEnabled(true)
    } else if (state is Unavailable) {
      setVisibility(View.VISIBLE)
      setEnabled(true)
    } else if (state is Hidden || state == null) {
      setVisibility(View.GONE)
    }
  }

  override fun setEnabled(isEnabled: Boolean) {
    binding.button.isEnabled = isEnabled
  }

  override fun setOnClickListener(l: OnClickListener?) {
    binding.button.setOnClickListener(l)
  }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(if (state is Hidden) {
      View.GONE
    } else {
      visibility
    })
  }
}
