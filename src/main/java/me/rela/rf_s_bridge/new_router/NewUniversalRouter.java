/*
 * Bridges page navigation between Flutter and native Android activities over one method channel,
 * and every message is a serialized RfS_NavigationParameter protobuf. Outbound methods build a
 * parameter and invoke the channel, while calls from Dart arrive at onMethodCall, are decoded and
 * then dispatched by method name. A dispatched call may open an activity through an
 * IIntentInitializer registered with registerRoute, finish the current activity, or notify the
 * back and fragment listeners. registerWithNew must run first, because each outbound method sends
 * nothing while the channel is null. setActivityClass must be called before a navigateTo success
 * opens the container activity.
 */
package me.rela.rf_s_bridge.new_router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgeHandler;
import me.rela.rf_s_bridge.RfSBridgeHandlerMock;
import me.rela.rf_s_bridge.RfSBridgeHandlerProvider;
import me.rela.rf_s_bridge.new_router.interfaces.IRouteListener;
import me.rela.rf_s_bridge.new_router.interfaces.OnFragmentListener;
import me.rela.rf_s_bridge.new_router.interfaces.OnRouteBackListener;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.router.interfaces.IIntentInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 包含实现Flutter，和Native页面跳转的功能
 */


public class NewUniversalRouter implements MethodChannel.MethodCallHandler {
    private static final String TAG = "NewUniversalRouter";

    /**
     * Single shared instance; the constructor is private, so every caller and the channel handler
     * installed by registerWithNew use this one object and its maps.
     */
    public static NewUniversalRouter sharedInstance = new NewUniversalRouter();
    /**
     * Set by registerWithNew to the application's own handler when the application context
     * implements RfSBridgeHandlerProvider, otherwise to an RfSBridgeHandlerMock.
     */
    private static RfSBridgeHandler _nativeHandler;

    // flutter可以注册的路由列表
    // 是一个含有route与IIntentInitializer的键值对
    private Map<String, IIntentInitializer> routeMap = new HashMap<>();

    // fragment切换监听
    public Map<String, OnFragmentListener> fragmentListenerMap = new HashMap<>();


    /**
     * Target class for the intent built by getIntent; it stays null until setActivityClass is
     * called.
     */
    private Class _activityClass;
    /**
     * Null until registerWithNew runs; every outbound method checks it and silently sends nothing
     * while it is null.
     */
    private MethodChannel channel;


    // 路由返回监听
    public OnRouteBackListener mOnRouteBackListener;

    private NewUniversalRouter() {
    }

    /**
     * Call this once the plugin is attached to the engine, before any navigation call; it binds
     * the channel name shared with the Dart side to the singleton and keeps the channel for
     * outbound calls.
     */
    public static void registerWithNew(FlutterPlugin.FlutterPluginBinding binding) {
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "dart.rela.me/rf_s_bridge/router");
        final MethodChannel.MethodCallHandler handler = sharedInstance;
        channel.setMethodCallHandler(handler);
        sharedInstance.channel = channel;

        // Flutter 跳 Native 注册
        Context context = binding.getApplicationContext();
        // The application class decides the native handler; any other application type gets the
        // mock, so this method never leaves the field null.
        if (context instanceof RfSBridgeHandlerProvider) {
            _nativeHandler = ((RfSBridgeHandlerProvider) context).bridgeHandler();
        } else {
            _nativeHandler = new RfSBridgeHandlerMock();
        }
    }

    /**
     * 设置Route返回监听
     */
    public void setOnRouteBackListener(OnRouteBackListener onRouteBackListener) {
        // Only switchToNative and flutterPopToRoute calls from Dart reach this listener, and both
        // are ignored while it is null.
        this.mOnRouteBackListener = onRouteBackListener;
    }

    /**
     * Optional sink for printFileLog; messages are dropped while it is null.
     */
    private IFileLog fileLogger;

    public void setFileLog(IFileLog log) {
        fileLogger = log;
    }

    /**
     * Native注册路由
     */
    public void registerRoute(String route, IIntentInitializer intentInitializer) {
        // 给方法调度中心设置
        routeMap.put(route, intentInitializer);

        // The route is stored locally before the channel check, so navigateToNative can resolve it
        // even when the channel is not yet set and Dart never hears of it. Registering the same
        // route again replaces the earlier initializer.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri(route).build();

        // 这里给Flutter方面注册
        if (channel != null) {
            channel.invokeMethod(METHOD_REGISTER_ROUTE, parameter.toByteArray());
        }
    }

    /**
     * 切换到Flutter容器
     *
     * @param route 目标路由
     */
    public void switchTo(String route, Object args) {
        // A null args value is sent as an empty string because a protobuf string setter rejects
        // null; animated is left at its proto3 default of false.
        printFileLog(TAG, "switchTo " + route + " args:" + args);

        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setRouteUri(route).setArgs(args == null ? "" : args.toString())
                .build();

        if (channel != null) {
            // The callback only logs, so no activity is opened on success, unlike navigateTo.
            channel.invokeMethod(METHOD_NAVIGATE_TO_FLUTTER, parameter.toByteArray(), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    Log.d(TAG, "METHOD_NAVIGATE_TO_FLUTTER success: rootViewController switchToFlutterContainer");
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Log.e(TAG, "error: " + errorCode);
                }

                @Override
                public void notImplemented() {
                    Log.e(TAG, "notImplemented: navigateToFlutter");
                }
            });
        }
    }

    /**
     * 获取flutter路由栈
     *
     * @param iRouteListener 路由栈回调
     */
    public void getFlutterRouteStack(IRouteListener iRouteListener) {

        // The request carries no fields; the reply is expected to be the Flutter route stack as
        // JSON array text.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder()
                .build();

        if (channel != null) {
            channel.invokeMethod(METHOD_FLUTTER_ROUTE_STACK, parameter.toByteArray(), new MethodChannel.Result() {
                @Override
                public void success(Object routes) {
                    Log.d(TAG, "METHOD_FLUTTER_ROUTE_STACK o toString : " + routes.toString());

                    try {
                        // routes是一个JSON数组；第二项为登录页时不回调
                        JSONArray jsonArray = new JSONArray(routes.toString());
                        // Example: a reply whose two entries have "/login/start" as the second
                        // route returns here without calling the listener. A stack of three
                        // entries, or two entries with any other second route, is passed to the
                        // listener as JSON text.
                        if (jsonArray.length() == 2) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(1);
                            String routePath = jsonObject.getString("route");
                            if (routePath.equals("/login/start")) {
                                return;
                            }
                        }
                        if (iRouteListener != null) {
                            iRouteListener.onRouteCount(jsonArray.toString());
                        }

                        Log.d(TAG, "METHOD_FLUTTER_ROUTE_STACK route count : " + jsonArray.length());

                    } catch (Exception e) {
                        // Malformed JSON, a second item that is not an object, or a missing route
                        // key all end here, and the listener is not called.
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Log.e(TAG, "error: " + errorCode);
                }

                @Override
                public void notImplemented() {
                    Log.e(TAG, "notImplemented: navigateToFlutter");
                }
            });
        }
    }

    /**
     * 返回到Flutter最初始的页面
     */
    public void flutterPopToRoot(boolean animated) {

        printFileLog(TAG, "flutterPopToRoot " + animated);

        // Only the animated flag is set; the route field stays empty.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setAnimated(animated)
                .build();

        if (channel != null) {
            // A null result callback makes this fire-and-forget, so a Dart reply or error is not
            // seen here.
            channel.invokeMethod(METHOD_FLUTTER_POP_TO_ROOT, parameter.toByteArray(), null);
        }
    }


    /**
     * 从起始页push各种Native页面时，Native要调这个方法
     */
    public void nativeAppendRoute(String route) {

        // Sends the route under nativeAppendNativeRouteToStack with no result callback, so
        // failures on the Dart side are not reported here.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri(route).build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NATIVE_APPEND_ROUTE, parameter.toByteArray(), null);
        }
    }


    /**
     * 要从原生跳转到Flutter页面
     */
    public void navigateTo(String route, Object args, boolean animated) {

        printFileLog(TAG, "navigateTo " + route + " args:" + args + " " + animated);

        // Unlike switchTo and displayFlutterViewByRoute, a null args value is replaced by the
        // fixed JSON text shown here instead of an empty string.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setRouteUri(route).setArgs(args == null ? "{\"a\":12}" : args.toString()).setAnimated(animated)
                .build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NAVIGATE_TO_FLUTTER, parameter.toByteArray(), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    // The container activity opens only after Dart acknowledges the route, so an
                    // error or notImplemented reply leaves the native screen unchanged.
                    NewFlutterBoost.instance().openPage(NewFlutterBoost.instance().currentActivity(), getIntent());
                    Log.d(TAG, "METHOD_NAVIGATE_TO_FLUTTER success: start activity");
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Log.e(TAG, "error: " + errorCode);
                }

                @Override
                public void notImplemented() {
                    Log.e(TAG, "notImplemented: navigateToFlutter");
                }
            });
        }
    }

    /**
     * Fragment处理
     * 显示Flutter视图
     */
    public void displayFlutterViewByRoute(String route, Object args) {
        printFileLog(TAG, "displayFlutterViewByRoute " + route + " args:" + args);
        // The flag is always sent as false here, whatever the caller's context.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setRouteUri(route).setArgs(args == null ? "" : args.toString()).setAnimated(false)
                .build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NAVIGATE_TO_FLUTTER, parameter.toByteArray(), new MethodChannel.Result() {

                @Override
                public void success(Object result) {
                    // If the current activity implements OnFragmentListener, it is told to add the
                    // fragment and stored under its simple class name.
                    // removeFlutterViewFromNativeView later finds it by that name, and another
                    // activity with the same simple name would replace the entry.
                    Activity activity = NewFlutterBoost.instance().currentActivity();

                    if (activity != null) {
                        if (activity instanceof OnFragmentListener) {
                            String activityName = activity.getClass().getSimpleName();
                            OnFragmentListener onFragmentListener = (OnFragmentListener) activity;
                            if (onFragmentListener != null) {
                                onFragmentListener.onAddFragment();
                                fragmentListenerMap.put(activityName, onFragmentListener);
                            }
                        }
                    }

                    Log.e(TAG, "METHOD_NAVIGATE_TO_FLUTTER success: start activity: "
                            + (activity != null ? activity.getClass().getSimpleName() : null));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Log.e(TAG, "error: " + errorCode);
                }

                @Override
                public void notImplemented() {
                    Log.e(TAG, "notImplemented: navigateToFlutter");
                }
            });
        }
    }

    /**
     * Builds the container intent from the current activity toward _activityClass and marks it
     * with the flutter_router_tag extra.
     */
    Intent getIntent() {
        Intent intent = new Intent(NewFlutterBoost.instance().currentActivity(), _activityClass);
        intent.putExtra("flutter_router_tag", "flutter_router_tag");
        return intent;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Every inbound argument is treated as a serialized RfS_NavigationParameter byte array;
        // decode returns null when the bytes do not parse.
        RfSNavigation.RfS_NavigationParameter parameter = decode(methodCall.arguments);

        printFileLog(TAG, "onMethodCall " + methodCall.method + " parameter: " + parameter);

        switch (methodCall.method) {
            // Only logged; no result is sent back for this method.
            case METHOD_NATIVE_POP_TO_ROOT:
                Log.d(TAG, " METHOD_NATIVE_POP_TO_ROOT : ");
                break;

            // =======================================
            // popNative
            // =======================================
            case METHOD_POP_NATIVE: {
                Log.d(TAG, " METHOD_POP_NATIVE : ");
                // Finishes whichever activity NewFlutterBoost currently reports, then confirms
                // with true.
                NewFlutterBoost.instance().currentActivity().finish();

                result.success(true);
            }
            break;

            // =======================================
            // flutter调原生跳转页面
            // =======================================
            case METHOD_NAVIGATE_TO_NATIVE: {
                Log.d(TAG, " METHOD_NAVIGATE_TO_NATIVE : ");

                String routeUri = parameter.getRouteUri();
                // Looks up the initializer stored by registerRoute. An unknown route replies with
                // an error and opens nothing.
                IIntentInitializer initializer = routeMap.get(routeUri);
                if (initializer == null) {
                    String msg = "onMethodCall: route " + routeUri + " not registered in native side";
                    Log.e(TAG, msg);
                    result.error("UniversalRouter.onMethodCall", msg, null);
                    break;
                }

                Activity activity = NewFlutterBoost.instance().currentActivity();
                // The initializer turns the current activity and the args string into an intent,
                // which NewFlutterBoost then opens.
                Intent intent = initializer.initializer(activity, parameter.getArgs());
                NewFlutterBoost.instance().openPage(activity, intent);
                result.success(true);
            }
            break;

            // =======================================
            // flutter默认初始页面切换到原生页面
            // =======================================
            case METHOD_SWITCH_TO_NATIVE: {
                Log.d(TAG, " METHOD_SWITCH_TO_NATIVE : ");

                // Read into a local before the null check; no result is sent back for this call,
                // whether or not a listener is set.
                OnRouteBackListener routerBackListener = mOnRouteBackListener;
                if (routerBackListener != null) {
                    routerBackListener.containerSwitchToNative(parameter.getRouteUri());
                }
            }
            break;

            // =======================================
            // flutter推出到指定route界面
            // =======================================
            case METHOD_FLUTTER_POP_TO_ROUTE: {
                String routeUri = parameter.getRouteUri();
                Log.d(TAG, " METHOD_FLUTTER_POP_TO_ROUTE routeUri : " + routeUri);

                // The pop itself is left to the listener; success is replied even when no listener
                // is set.
                OnRouteBackListener routerBackListener = mOnRouteBackListener;
                if (routerBackListener != null) {
                    routerBackListener.popNative(routeUri);
                }

                result.success(true);
            }
            break;

            // =======================================
            // flutter切换页面时,Remove原生当前这个Fragment界面
            // =======================================
            case METHOD_REMOVE_FLUTTER_VIEW_FROM_NATIVE: {
                // Finds the listener stored by displayFlutterViewByRoute through the current
                // activity's simple class name. The entry is not removed afterwards, so the same
                // activity can be notified again.
                Activity activity = NewFlutterBoost.instance().currentActivity();
                String activityName = activity.getClass().getSimpleName();

                OnFragmentListener onFragmentListener = fragmentListenerMap.get(activityName);
                if (onFragmentListener != null) {
                    onFragmentListener.onRemoveFragment();
                }

                result.success(true);
            }
            break;


            // 原生侧无需处理
            case METHOD_FLUTTER_POP_TO_ROOT:
            case METHOD_FLUTTER_ROUTE_STACK:
                break;


            // Unknown method names get an error reply carrying the method name.
            default:
                String msg = "onMethodCall: method " + methodCall.method + " Not implemented in native side";
                Log.e(TAG, msg);
                result.error("UniversalRouter.onMethodCall", msg, null);
                break;

        }
    }

    /**
     * Must be set before a navigateTo success, because getIntent uses this class as the intent
     * target.
     */
    public void setActivityClass(Class clazz) {
        _activityClass = clazz;
    }


    /**
     * 通知Flutter原生返回到Flutter页面
     */
    public void nativePop() {
        // Sends nativePopToFlutter with no route and no result callback.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder().build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NATIVE_POP_FLUTTER, parameter.toByteArray());
        }
    }

    /**
     * 带路由调用nativePopToFlutter
     */
    public void appendNativeRoute(String route) {

        // Uses the same nativePopToFlutter method as nativePop and differs only in carrying a
        // route; it does not use nativeAppendNativeRouteToStack, which nativeAppendRoute sends.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri(route).build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NATIVE_POP_FLUTTER, parameter.toByteArray());
        }
    }

    /**
     * 请求Flutter执行pop
     */
    public void nativeRequestFlutterPop() {
        // Sends an empty parameter with no result callback, so any reply from Dart is ignored.
        RfSNavigation.RfS_NavigationParameter parameter = RfSNavigation.RfS_NavigationParameter.newBuilder().build();

        if (channel != null) {
            channel.invokeMethod(METHOD_NATIVE_REQUEST_FLUTTER_POP, parameter.toByteArray());
        }
    }


    private RfSNavigation.RfS_NavigationParameter decode(Object arg) {
        // The cast expects raw bytes from the Dart side; a parse failure prints the stack trace
        // and yields null.
        byte[] methodParams = (byte[]) arg;
        try {
            return RfSNavigation.RfS_NavigationParameter.parseFrom(methodParams);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Forwards to the optional file logger and does nothing when none was set through setFileLog.
     */
    private void printFileLog(String tag, String log) {
        if (fileLogger != null) {
            fileLogger.log(tag, log);
        }
    }


    /**
     * Method names shared with the Dart side of the channel, covering calls in both directions;
     * each string has to match the name used there for dispatch to succeed.
     */
    static final String METHOD_REGISTER_ROUTE = "nativeRouteRegister";
    static final String METHOD_NATIVE_POP_TO_ROOT = "nativePopToRoot";
    static final String METHOD_NATIVE_POP_FLUTTER = "nativePopToFlutter";
    static final String METHOD_NATIVE_REQUEST_FLUTTER_POP = "nativeRequestFlutterPop";
    static final String METHOD_NATIVE_APPEND_ROUTE = "nativeAppendNativeRouteToStack";
    static final String METHOD_NAVIGATE_TO_FLUTTER = "navigateToFlutter";
    static final String METHOD_NAVIGATE_TO_NATIVE = "navigateToNative";
    static final String METHOD_FLUTTER_POP_TO_ROOT = "flutterPopToRoot";
    static final String METHOD_FLUTTER_ROUTE_STACK = "getFlutterRouteStack";
    static final String METHOD_SWITCH_TO_NATIVE = "switchToNative";
    static final String METHOD_FLUTTER_POP_TO_ROUTE = "flutterPopToRoute";
    static final String METHOD_POP_NATIVE = "popNative";
    static final String METHOD_REMOVE_FLUTTER_VIEW_FROM_NATIVE = "removeFlutterViewFromNativeView";
}
