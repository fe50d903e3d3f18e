package com.tongdaxing.erban.libcommon.base

open class AbstractMvpPresenter<V> {
    var mvpView: V? = null
}
