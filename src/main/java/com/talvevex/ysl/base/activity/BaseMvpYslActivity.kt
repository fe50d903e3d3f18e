package com.talvevex.ysl.base.activity

import android.os.Bundle
import android.view.View
import com.talvevex.ysl.R
import com.tongdaxing.erban.libcommon.base.AbstractMvpPresenter
import com.tongdaxing.erban.libcommon.base.annotation.CreatePresenter

/** Creates the presenter named by @CreatePresenter and attaches this activity as its view. */
@Suppress("UNCHECKED_CAST")
abstract class BaseMvpYslActivity<V, P : AbstractMvpPresenter<V>> : BaseYslActivity() {

    lateinit var mPresenter: P

    val loadingDialog: DialogManager
        get() = getDialogManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = javaClass.getAnnotation(CreatePresenter::class.java)!!.value.java.getDeclaredConstructor().newInstance() as P
        mPresenter.mvpView = this as V
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mPresenter.mvpView = null
        super.onDestroy()
    }

    fun showToast(msg: String?) = toast(msg)

    fun showEmptyView() {
        findViewById<View>(R.id.tv_empty)?.visibility = View.VISIBLE
    }

    fun showContent() {
        findViewById<View>(R.id.tv_empty)?.visibility = View.GONE
    }
}
