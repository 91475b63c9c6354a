package com.selvidor.jobs;

import com.google.protobuf.InvalidProtocolBufferException;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.new_router.NewFlutterBoost;
import me.rela.rf_s_bridge.proto3.RfSRpc;

/**
 * The signed-in app of the Shell tests. Robolectric keeps one class loader for a class's tests, so the
 * Flutter engine and its router (set up once per process) outlive the first test's Application; the
 * router's activity tracking is hooked to each new Application, as a new process would have it.
 */
public class ShellApp extends Drive.SignedInApp {
    @Override
    public void onCreate() {
        boolean reused = FlutterEngineCache.getInstance().contains("global_flutter");
        super.onCreate();
        if (reused) {
            NewFlutterBoost.instance().init(this);
        }
    }

    /** The JSON of the last RPC of that method native code sent to Dart ("" if none). */
    public static String rpcJson(String method) throws InvalidProtocolBufferException {
        String json = "";
        for (MethodCall c : Drive.dart().getCallsToDart(Drive.NATIVE_CHANNEL)) {
            RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.parseFrom((byte[]) c.arguments);
            if (method.equals(rpc.getMethod())) {
                json = rpc.getJsonString();
            }
        }
        return json;
    }
}
