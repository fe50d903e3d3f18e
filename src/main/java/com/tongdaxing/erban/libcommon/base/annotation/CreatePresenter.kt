package com.tongdaxing.erban.libcommon.base.annotation

import com.tongdaxing.erban.libcommon.base.AbstractMvpPresenter
import kotlin.reflect.KClass

annotation class CreatePresenter(val value: KClass<out AbstractMvpPresenter<*>>)
