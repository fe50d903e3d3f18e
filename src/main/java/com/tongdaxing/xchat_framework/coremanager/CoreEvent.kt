package com.tongdaxing.xchat_framework.coremanager

import kotlin.reflect.KClass

annotation class CoreEvent(val coreClientClass: KClass<*>)
