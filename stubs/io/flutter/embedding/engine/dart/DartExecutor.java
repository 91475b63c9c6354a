// Stand-in for the Flutter embedding: an engine's messenger, carrying channel traffic in-process.
// No Dart runs; a caller (test or host) plays the Dart side through the methods marked "Dart side".
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Map<String, List<MethodCall>> callsToDart = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.EventSink> activeSinks = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> events = new ConcurrentHashMap<>();
    private volatile boolean executingDart;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (executingDart) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    /** Records the call; a Dart-side handler answers it, else the result gets notImplemented. */
    @Override
    public void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        callsToDart.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<>()).add(call);
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMethodCall(call, result != null ? result : new Reply());
        } else if (result != null) {
            result.notImplemented();
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
            activeSinks.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    /** Dart side: calls the native handler of the channel; the reply holds its answer (maybe later). */
    public Reply invokeNative(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = nativeHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e(TAG, "Uncaught exception in method call handler of " + channel, e);
            if (!reply.isDone()) {
                reply.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        }
        return reply;
    }

    /** Dart side: whether native code handles calls on the channel. */
    public boolean hasNativeHandler(String channel) {
        return nativeHandlers.containsKey(channel);
    }

    /** Dart side: answers the calls native code sends on the channel; null removes it. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Dart side: the calls native code sent on the channel, oldest first. */
    public List<MethodCall> getCallsToDart(String channel) {
        List<MethodCall> calls = callsToDart.get(channel);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }

    /** Dart side: starts listening to an event channel; false when native code serves none. */
    public boolean listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        if (activeSinks.remove(channel) != null) {
            handler.onCancel(null);
        }
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                if (activeSinks.get(channel) == this) {
                    events.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<>()).add(event);
                }
            }
        };
        activeSinks.put(channel, sink);
        handler.onListen(arguments, sink);
        return true;
    }

    /** Dart side: stops listening; later events on the old sink are dropped. */
    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (activeSinks.remove(channel) != null && handler != null) {
            handler.onCancel(arguments);
        }
    }

    /** Dart side: the events received on the channel, oldest first. */
    public List<Object> getEvents(String channel) {
        List<Object> list = events.get(channel);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The one reply a method call gets: success, error or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        private boolean done;
        private boolean notImplemented;
        private Object value;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        private void finish() {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
        }

        @Override
        public synchronized void success(Object result) {
            finish();
            value = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            finish();
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            finish();
            notImplemented = true;
        }

        public synchronized boolean isDone() {
            return done;
        }

        public synchronized boolean isSuccess() {
            return done && !notImplemented && errorCode == null;
        }

        public synchronized boolean isNotImplemented() {
            return notImplemented;
        }

        public synchronized Object getValue() {
            return value;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        public synchronized Object getErrorDetails() {
            return errorDetails;
        }
    }

    /** Which Dart function an engine runs; nothing runs in the stand-in. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
