package com.cybevia.viewmodel.state

import com.cybevia.bean.BottomPositionBean

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/**
 * App-wide events, one instance per application (MyApplication.eventViewModel).
 */
class EventViewModel : BaseViewModel() {

    /** Ids of the episodes of the open drama that may be played. */
    val buyDramaSuccessEvent = EventLiveData<ArrayList<String>>()

    /** true once an order is paid. */
    val paySuccess = EventLiveData<Boolean>()

    /** Bottom tab the main screen should switch to. */
    val mainBottomPositionEvent = EventLiveData<BottomPositionBean>()

    /** Playback position in milliseconds. */
    val dramaSeekbarProgressEvent = EventLiveData<Int>()

    /** true when a seek has completed. */
    val seekbarCompleteEvent = EventLiveData<Boolean>()
}
