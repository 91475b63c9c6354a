/*
 * Shows Flutter content inside a native activity by attaching a FlutterFragment bound to the
 * engine cached under "global_flutter". Back presses are resolved from the router's Flutter route
 * stack, popping either the native or the Flutter side. Activity results are forwarded to an
 * optional callback and to the bridge handler factory. The fragment is removed on every pause and
 * added again on resume. A crop result receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.selvidor.flutter

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.selvidor.R
import com.selvidor.app.TheLApp
import com.selvidor.base.BaseActivity
import com.selvidor.flutter.bean.RouteBean
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory
import com.selvidor.log.NativeLog
import com.selvidor.manager.ActivityManager
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver
import com.selvidor.utils.GsonUtils
import com.selvidor.utils.L
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import me.rela.rf_s_bridge.new_router.NewFlutterBoost
import me.rela.rf_s_bridge.new_router.NewUniversalRouter

class NewRelaBoostFlutterActivity : BaseActivity() {
    private val tagName = "NewRelaBoostFlutterActivity"
    /**
     * Assigned in onCreate, and used by onPause and onResume, which run after it.
     */
    private lateinit var flutterFragment: FlutterFragment
    private var cropResultReceiver: CropIwaResultReceiver? = null
    private var invokeExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.d(tagName, " ------onCreate------ ")
        invokeExit = false
        setContentView(R.layout.activity_flutter_common)
        // An engine must already be cached under "global_flutter" for this fragment to attach to
        // it.
        flutterFragment = FlutterFragment.CachedEngineFragmentBuilder(RelaFlutterFragment::class.java, "global_flutter")
                .renderMode(RenderMode.texture)
                .transparencyMode(TransparencyMode.opaque)
                .build()
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container_fl, flutterFragment, "main_NewRelaBoostFlutterActivity")
                .commit()
        cropResultReceiver = CropIwaResultReceiver()
        cropResultReceiver?.register(this)
        // The receiver reports crop results to the listener taken from the bridge factory.
        cropResultReceiver?.setListener(RfSBridgeHandlerFactory.getInstance().getListener())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While one of these four routes is current, returning true consumes every key, so super's
        // default handling, including back, is skipped.
        return if (RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.path == "/me/male_distinguish_page"
                || RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.path == "/me/video_review_page"
                || RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.path == "/me/reviewVideoPlayPage"
                || RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.path == "/me/edit_userinfo") {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The route stack arrives as a JSON string; when it is empty, nothing is done.
        NewUniversalRouter.sharedInstance.getFlutterRouteStack {
            NativeLog.log(TheLApp.getContext(), tagName, "onRouteCount $it")
            if (!TextUtils.isEmpty(it)) {
                val list = GsonUtils.getGson().fromJson<List<RouteBean>>(it, object : TypeToken<List<RouteBean>>() {}.type)
                // Example: a stack of [/root (Flutter), /detail (Flutter)] has size 2, so Flutter
                // pops /detail and the current activity finishes because the entry below it
                // contains "/root".
                if (list.size > 1) {
                    val topRoute = list[list.size - 1]
                    // Back is ignored while a route whose name contains "dialog" is on top.
                    if (!topRoute.route.contains("dialog")) {
                        val nextBottom = list[list.size - 2]
                        // When the entry below the top is native, the native side pops; otherwise
                        // Flutter pops its top route.
                        if (nextBottom.isNative) {
                            NewUniversalRouter.sharedInstance.nativePop()
                        } else {
                            NewUniversalRouter.sharedInstance.nativeRequestFlutterPop()
                            if (list.size == 2 && nextBottom.route.contains("/root")) {
                                NewFlutterBoost.instance().currentActivity().finish()
                            }
                        }
                    }
                } else {
                    // With one route or none, back is passed to the route-back listener when one
                    // is set.
                    if (NewUniversalRouter.sharedInstance.mOnRouteBackListener != null) {
                        NewUniversalRouter.sharedInstance.mOnRouteBackListener.onRouteBack()
                    }
                }
                L.d(tagName, " ------onBackPressed------ ${ActivityManager.getInstance().getActivitysStr()}")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.d(tagName, " ------onActivityResult------ ")
        // Results go first to the callback, then to the bridge factory, then to super.
        if (onActivityResultCallback != null) {
            onActivityResultCallback!!.onActivityResult(requestCode, resultCode, data)
        }
        RfSBridgeHandlerFactory.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun isStatusBarTranslucent(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
        invokeExit = true
    }

    private var isFragmentRemoved = false
    private var isFragmentPaused = false
    override fun onPause() {
        super.onPause()
        // While the fragment is removed, the shared cached engine is not attached through this
        // activity.
        supportFragmentManager.beginTransaction().remove(flutterFragment).commit()
        isFragmentRemoved = true
    }

    override fun onResume() {
        super.onResume()
        // The flag makes resume add the fragment again only after a pause removed it. The first
        // resume after onCreate skips this, because onCreate already added the fragment.
        if (isFragmentRemoved == true) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container_fl, flutterFragment, "main_NewRelaBoostFlutterActivity")
                .commit()
            isFragmentRemoved = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        cropResultReceiver?.unregister(this)
        L.d(tagName, " ------onDestroy------ ${ActivityManager.getInstance().getActivitysStr()}")
    }
}
