package com.selvidor.flutter

import android.app.Application
import com.belvivo.cs_push.CsPushPlugin
import com.belvivo.live.integration.RfLiveIntegrationPlugin
import com.belvivo.message.plugin.rf_s_message.RfSMessagePlugin
import com.selvidor.live.MyFlutterViewFactory
import com.selvidor.pj_module_live_fans_group.PjModuleLiveFansGroupPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import me.rela.rf_s_bridge.RfSBridgePlugin
import me.rela.rf_s_bridge.new_router.NewFlutterBoost
import tech.renlefen.gip.sud_gip_plugin.SudGipPlugin

/**
 * Owns the app's one Flutter engine, cached as "global_flutter": MainActivity, the Flutter
 * container activity and the other Flutter fragments attach to it.
 */
class FlutterLifecycle {

    companion object {
        private const val ENGINE_ID = "global_flutter"
        /** Platform view type of the beauty camera view (its factory's channel is "beautyEffectChannel"). */
        private const val BEAUTY_VIEW_TYPE = "beautyEffectView"

        /** Creates the engine once per process, with the app's plugins attached, and starts Dart. */
        fun init(application: Application) {
            if (FlutterEngineCache.getInstance().contains(ENGINE_ID)) return
            // The router opens native pages from the activity tracked here.
            NewFlutterBoost.instance().init(application)
            val engine = FlutterEngine(application)
            engine.plugins.add(RfSBridgePlugin())
            engine.plugins.add(CsPushPlugin())
            engine.plugins.add(SudGipPlugin())
            engine.plugins.add(PjModuleLiveFansGroupPlugin())
            engine.plugins.add(RfLiveIntegrationPlugin())
            engine.plugins.add(RfSMessagePlugin())
            val beautyFactory = MyFlutterViewFactory(engine.dartExecutor)
            beautyFactory.setAppContext(application)
            engine.platformViewRegistry.registerViewFactory(BEAUTY_VIEW_TYPE, beautyFactory)
            engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine)
        }

        /** The cached engine, or null before init. */
        fun getFlutterEngine(): FlutterEngine? = FlutterEngineCache.getInstance().get(ENGINE_ID)
    }
}
