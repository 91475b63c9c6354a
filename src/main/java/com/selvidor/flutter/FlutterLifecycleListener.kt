package com.selvidor.flutter

/**
 * Implementers must override onDestory with exactly this spelling.
 */
interface FlutterLifecycleListener {

    /**
     * flutter 侧初始化完毕时调用
     */
    fun onCreate()

    /**
     * flutter 侧释放时调用
     */
    fun onDestory()
}
