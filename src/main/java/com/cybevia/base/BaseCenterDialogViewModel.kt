package com.cybevia.base

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Base of the app's centred popups that belong to an activity; VM names the view model type the
 * popup works with.
 */
abstract class BaseCenterDialogViewModel<VM : BaseViewModel>(context: AppCompatActivity) :
    CenterPopupView(context)
