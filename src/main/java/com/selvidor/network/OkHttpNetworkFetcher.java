/*
 * Downloads images for the Fresco pipeline with the given OkHttp client. Each fetch builds a GET
 * for the state's URI, enqueues it, and maps the outcome onto Fresco's callback. A cancellation
 * request from the producer context cancels the OkHttp call, and the failure that follows is
 * reported as a cancellation instead of an error. A successful response hands the body stream and
 * its length to the callback. A non-2xx status, a missing body or any exception becomes a failure.
 */
package com.selvidor.network;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's image downloads through the app's OkHttp client (its DNS and interceptors).
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private final OkHttpClient client;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, NetworkFetcher.Callback callback) {
        Request request;
        try {
            // OkHttp rejects a URI that is not http or https with IllegalArgumentException. That
            // is reported as a failure before any call exists.
            request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        final Call call = client.newCall(request);
        // The listener is registered before enqueue, so a cancellation that arrives while the
        // request is in flight reaches the call.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the body as soon as this method returns, so the
                // callback has to finish reading the stream before it returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("HTTP " + response.code() + " " + request.url()));
                        return;
                    }
                    long length = body.contentLength();
                    // -1 marks the length as unknown. OkHttp gives -1 when there is no
                    // Content-Length, and a value above Integer.MAX_VALUE (e.g. 3,000,000,000)
                    // cannot fit an int.
                    callback.onResponse(body.byteStream(), length < 0 || length > Integer.MAX_VALUE ? -1 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call c, IOException e) {
                // A call cancelled through the producer context fails here with an IOException,
                // and isCanceled tells it apart from a real network error.
                if (c.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
