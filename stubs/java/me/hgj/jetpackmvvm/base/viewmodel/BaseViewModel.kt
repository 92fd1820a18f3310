// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/** Base of every view model; the request helpers in ext run in its viewModelScope. */
open class BaseViewModel : ViewModel()
