/*
 * Tests a Retrofit setup that uses LocalWebCallAdapterFactory, against a real HTTP server on a
 * free loopback port. The server answers /status/{code} with that status code and a fixed JSON
 * body. The `enqueue` helper starts a call, then pumps the main looper until a callback fills its
 * result array or ten seconds pass. The tests check two cases: a 200 reply arrives as a parsed map
 * in onResponse, and a 500 reply reaches onFailure with the code in its message. Each callback
 * also asserts that it runs on the main looper.
 */
package it.localweb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class LocalWebCallTest {

    interface Api {
        @GET("status/{code}")
        Call<Map<String, Object>> status(@retrofit2.http.Path("code") int code);
    }

    private HttpServer server;
    private Api api;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose any free port, which the builder below reads back. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/status/", exchange -> {
            // The status to send is the path suffix, so /status/500 answers 500. A suffix that is
            // not a number throws inside the handler.
            int code = Integer.parseInt(exchange.getRequestURI().getPath().substring("/status/".length()));
            byte[] body = "{\"responsemsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // Every code gets the same JSON body, so the 500 reply carries a parseable body too.
            // The test still expects that reply in onFailure.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Retrofit requires a base URL that ends in "/". No converter factory is added, so the
        // JSON-to-map result in the success test comes through the call adapter factory.
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addCallAdapterFactory(new LocalWebCallAdapterFactory())
                .build().create(Api.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] enqueue(int code) throws InterruptedException {
        // Slot 0 holds the success body and slot 1 the failure. The array lets the anonymous
        // callback write to a local.
        final Object[] result = new Object[2];
        api.status(code).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                // Callbacks must be delivered on the main thread; the loop below runs them by
                // idling the main looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = response.body();
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[1] = t;
            }
        });
        // On timeout both slots stay null, and the test assertions then fail.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            // Running the main looper's queued tasks is what delivers a posted callback. The short
            // sleep gives the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void successfulReplyIsParsedIntoTheCallType() throws Exception {
        Object[] result = enqueue(200);
        assertNull(result[1]);
        assertEquals("ok", ((Map<?, ?>) result[0]).get("responsemsg"));
    }

    @Test
    public void errorStatusReachesOnFailure() throws Exception {
        Object[] result = enqueue(500);
        assertNull(result[0]);
        // The failure message must name the HTTP status, here "500".
        assertTrue(((Throwable) result[1]).getMessage().contains("500"));
    }
}
