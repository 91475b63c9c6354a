// Stand-in for the app's API server, which can't be had here: a small in-memory HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1:PORT, where the TEST environment (assets/env/config_test.properties)
// points every host. Tests and the start command call StubServer.start().
package com.selvidor.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Endpoints come from one class per part of the app (StartEndpoints, LoginEndpoints, …), each with a
 * {@code public static void register(Router router)} that adds its handlers (router.on / router.onUser)
 * and, for state of its own, a router.onReset hook.
 */
public final class StubServer {
    /** Port named by config_test.properties; keep them equal. */
    public static final int PORT = 18733;
    private static final Router ROUTER = new Router();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once (later calls only return the base URL), e.g. "http://127.0.0.1:18733/". */
    public static synchronized String start() {
        if (server == null) {
            StartEndpoints.register(ROUTER);
            LoginEndpoints.register(ROUTER);
            MomentEndpoints.register(ROUTER);
            RelationEndpoints.register(ROUTER);
            MatchEndpoints.register(ROUTER);
            WalletEndpoints.register(ROUTER);
            SettingsEndpoints.register(ROUTER);
            NearbyEndpoints.register(ROUTER);
            AccountEndpoints.register(ROUTER);
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                s.createContext("/", ROUTER::dispatch);
                s.createContext(QiniuStorage.PATH, QiniuStorage::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException("stub server can't listen on port " + PORT, e);
            }
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Forgets all state (accounts, codes and every endpoint class's state), e.g. between tests. */
    public static void reset() {
        ROUTER.reset();
        QiniuStorage.reset();
    }

    /** Stops listening, so that the JVM can end (the server's own thread is not a daemon). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
