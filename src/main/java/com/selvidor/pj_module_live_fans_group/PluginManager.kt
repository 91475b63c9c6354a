/*
 * Holds one shared PjModuleLiveFansGroupPlugin reference. The plugin stores itself here when it
 * attaches to the engine, and views read it from here. A read before any registration returns
 * null, and a later registration replaces the earlier one.
 */
package com.selvidor.pj_module_live_fans_group

/**
 * PluginManager 单例管理器
 * 用于管理插件实例的注册和获取
 */
object PluginManager {
    /**
     * 主播页插件实例，用于调用Flutter接口
     */
    private var pjModuleLiveFansGroupPlugin: PjModuleLiveFansGroupPlugin? = null

    fun setPjModuleLiveFansGroupPlugin(plugin: PjModuleLiveFansGroupPlugin) {
        pjModuleLiveFansGroupPlugin = plugin
    }

    fun getPjModuleLiveFansGroupPlugin(): PjModuleLiveFansGroupPlugin? {
        return pjModuleLiveFansGroupPlugin
    }
}
