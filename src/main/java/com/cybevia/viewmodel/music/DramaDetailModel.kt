package com.cybevia.viewmodel.music

import androidx.databinding.ObservableField

import com.cybevia.bean.RadioDramaBean

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Bound as `model` of the drama detail layout; setting detail redraws its title, state and
 * episode count.
 */
class DramaDetailModel : BaseViewModel() {
    val detail = ObservableField<RadioDramaBean>()
}
