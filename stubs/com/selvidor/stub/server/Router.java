// Part of the API server stand-in (see StubServer): maps request paths to the endpoint classes' handlers.
package com.selvidor.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Router {

    /** Computes the answer (a Map/bean turned into JSON, a String sent as it is, or a byte[] sent as a PNG image) from the call. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A handler for the signed-in user only. */
    public interface UserHandler {
        Object handle(Call call, Account user) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Runnable> resets = new CopyOnWriteArrayList<>();

    Router() {
    }

    /** Answers path (as the app requests it, with a leading "/", any HTTP method). */
    public void on(String path, Handler handler) {
        if (routes.putIfAbsent(path, handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Like on(), answering "require_login" when the call carries no valid user key. */
    public void onUser(String path, UserHandler handler) {
        on(path, call -> {
            Account user = call.user();
            return user == null ? Answer.requireLogin() : handler.handle(call, user);
        });
    }

    /** Runs on StubServer.reset(), to clear an endpoint class's own state. */
    public void onReset(Runnable hook) {
        resets.add(hook);
    }

    void reset() {
        Accounts.reset();
        for (Runnable hook : resets) {
            hook.run();
        }
    }

    void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call call = new Call(exchange);
            Handler handler = routes.get(call.path);
            if (handler == null) {
                status = 404;
                answer = Answer.error("not_found", "no endpoint " + call.method + " " + call.path);
            } else {
                answer = handler.handle(call);
            }
        } catch (Exception e) {
            status = 500;
            answer = Answer.error("server_error", String.valueOf(e));
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : Answer.GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
