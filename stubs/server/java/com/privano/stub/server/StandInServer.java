// Stand-in for the app's backend: an HTTP server on loopback that answers the app's API calls
// (POST to <url()>api/<ConfigUrlMrg identifier>) with the envelope
// {res_code, res_msg, body, sessionID, sessionMemberID}, computed from the request and the store.
package com.privano.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    /** The areas whose endpoints the server answers: an area adds its class here. */
    static final Area[] AREAS = {
            new LoginEndpoints(),
            new DeviceEndpoints(),
            new CircleEndpoints(),
            new DoctorEndpoints(),
            new DrugEndpoints(),
            new DietEndpoints(),
            new HomeEndpoints(),
            new PersonalEndpoints(),
            new SettingsEndpoints(),
            new ExtraEndpoints(),
    };
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Area.Endpoint> routes = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AtomicInteger answering = new AtomicInteger();
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::handle);
        http.setExecutor(pool);
        for (Area a : AREAS) a.register(this);
    }

    /** Starts a server with an empty store on 127.0.0.1 and a free port. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base address for the app's host setting: ConfigUrlMrg fields become url() + "api/X". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code made for the phone (null if none or already used). */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** For an area: the endpoint that answers URL identifier name. */
    public void on(String name, Area.Endpoint endpoint) {
        routes.put(name, endpoint);
    }

    /** For an area that serves something else than the API (pages, files): add a context here. */
    public HttpServer http() {
        return http;
    }

    /** Requests the server has taken and not yet answered in full. */
    public int answering() {
        return answering.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject env = new JsonObject();
        int code = 0;
        String msg = "";
        Req r = new Req(name, ex, store);
        try {
            Area.Endpoint e = routes.get(name);
            if (e == null) throw new Fail(Fail.ERROR, "未知接口：" + name);
            Object body;
            synchronized (store) {
                body = e.handle(r);
            }
            if (body != null) env.add("body", body instanceof JsonElement ? (JsonElement) body : GSON.toJsonTree(body));
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException x) {
            x.printStackTrace();
            code = Fail.ERROR;
            msg = "服务器错误：" + x;
        }
        env.addProperty("res_code", code);
        env.addProperty("res_msg", msg);
        env.addProperty("sessionID", r.sessionID);
        env.addProperty("sessionMemberID", r.sessionMemberID);
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    public static void main(String[] args) {
        System.out.println("Stand-in server: " + start().url());
    }
}
