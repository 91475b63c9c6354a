// Stand-in for the Flutter embedding: the engine's "flutter/navigation" channel.
package io.flutter.embedding.engine.systemchannels;

import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    public static final String CHANNEL = "flutter/navigation";
    private final DartExecutor dartExecutor;
    private final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
        this.channel = new MethodChannel(dartExecutor, CHANNEL);
    }

    public void setInitialRoute(String initialRoute) {
        channel.invokeMethod("setInitialRoute", initialRoute);
    }

    /** The route last set by setInitialRoute, or null. */
    public String getInitialRoute() {
        // Flutter's NavigationChannel has no such getter; this one finds the route by scanning the
        // calls already sent to Dart, newest first.
        List<MethodCall> calls = dartExecutor.getCallsToDart(CHANNEL);
        for (int i = calls.size() - 1; i >= 0; i--) {
            if ("setInitialRoute".equals(calls.get(i).method)) {
                return (String) calls.get(i).arguments;
            }
        }
        return null;
    }
}
