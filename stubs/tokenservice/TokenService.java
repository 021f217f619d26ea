// Stand-in for the speech token service (the CreateToken request that token.Auth signs and sends),
// on this machine only: it answers a request that names an AccessKey id with a fresh token and its
// expiry time (seconds since the epoch), and refuses one without. It does not check the signature.
package tokenservice;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TokenService {
    private final HttpServer server;
    private final long lifetimeSeconds;

    /**
     * Starts on a free local port; each token lives lifetimeSeconds.
     */
    public TokenService(long lifetimeSeconds) throws IOException {
        this.lifetimeSeconds = lifetimeSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        JSONObject body = new JSONObject();
        int status;
        if (query != null && query.matches("(.*&)?AccessKeyId=[^&]+(&.*)?")) {
            JSONObject token = new JSONObject();
            token.put("Id", UUID.randomUUID().toString().replace("-", ""));
            token.put("ExpireTime", System.currentTimeMillis() / 1000 + lifetimeSeconds);
            body.put("Token", token);
            status = 200;
        } else {
            body.put("Code", "MissingAccessKeyId");
            status = 400;
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
