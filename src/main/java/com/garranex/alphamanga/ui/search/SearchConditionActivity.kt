/*
 * Hosts the search-condition screen. It binds the view model to the layout, sets up the toolbar
 * with up navigation and a back-press handler, and forwards free-word edits to the view model.
 * Each view-model stream is observed through an observer class. SearchConditionObserver is shared
 * by four streams and told apart by the integer passed with it. Work in the view model is
 * cancelled in onPause.
 */
package com.garranex.alphamanga.ui.search

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BackPressedHandler
import base.BaseActivity
import com.garranex.alphamanga.R
import com.garranex.alphamanga.databinding.ActivitySearchConditionBinding
import common.PointViewModel
import delegate.dataBinding
import searchcondition.FilterModelObserver
import searchcondition.LowSpeedObserver
import searchcondition.SearchConditionObserver
import searchcondition.SearchConditionViewModel

class SearchConditionActivity : BaseActivity(layoutResId = R.layout.activity_search_condition) {
    private val binding: ActivitySearchConditionBinding by dataBinding()
    private val viewModel: SearchConditionViewModel by viewModels()
    /**
     * Created through ViewModelProvider on first access and scoped to this activity.
     */
    private val pointViewModel: PointViewModel by lazy {
        ViewModelProvider(this)[PointViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addBackPressedHandler(BackPressedHandler(this))

        binding.searchConditionFreeWord.doAfterTextChanged { text ->
            viewModel.onFreeWordChanged(text?.toString().orEmpty())
        }

        viewModel.filterModel.observe(this, Observer(FilterModelObserver(this)))
        // The integer 0, 1, 2 or 3 marks which stream the shared observer receives: scrollBy,
        // smoothScrollBy, onComplete or point.
        viewModel.scrollBy.observe(this, Observer(SearchConditionObserver(this, 0)))
        viewModel.smoothScrollBy.observe(this, Observer(SearchConditionObserver(this, 1)))
        viewModel.isLowSpeed.observe(this, Observer(LowSpeedObserver(this)))
        viewModel.onComplete.observe(this, Observer(SearchConditionObserver(this, 2)))
        pointViewModel.point.observe(this, Observer(SearchConditionObserver(this, 3)))
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancel()
    }
}
