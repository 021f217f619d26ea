/*
 * Keeps the app key, the AccessKey pair and the current temporary token in static fields that all
 * callers share. Callers set the three keys first. getTicket then builds a new JSON object, and
 * refreshTokenIfNeed fills the caller's, each adding the token when one is held. A fetch signs a
 * CreateToken query with HMAC-SHA1 over the sorted, percent-encoded parameters and runs it on one
 * background thread, while the caller blocks for up to 15 seconds; any failure clears the token.
 */
package com.selnevio.lianyun.token;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the app key and the AccessKey pair, and gets temporary tokens for them from the speech
 * token service with a signed CreateToken request. The service address is the system property
 * TOKEN_SERVICE_PROPERTY, the real service by default. A failed request leaves "token" out.
 */
public class Auth {
    private static final String TAG = "Auth";
    public static final String TOKEN_SERVICE_PROPERTY = "lianyun.token.url";
    private static final String TOKEN_SERVICE = "https://nls-meta.cn-shanghai.aliyuncs.com/";
    /**
     * Android forbids network on the main thread, where the callers run: the request runs here.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public enum GetTicketMethod {
        //客户端用AccessKey获取临时token，用于在线功能
        GET_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES,
        //客户端带AccessKey与临时token，用于在线功能
        GET_STS_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES
    }

    private static String appKey;
    private static String accessKey;
    private static String accessKeySecret;
    //当前临时token及其过期时间（秒）
    private static String token;
    /**
     * Compared against the current time in whole seconds by refreshTokenIfNeed; 0 after a failed
     * fetch.
     */
    private static long expireTime;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAccessKey(String key) {
        accessKey = key;
    }

    public static void setAccessKeySecret(String secret) {
        accessKeySecret = secret;
    }

    /**
     * Always asks the service for a new token. The STS method adds the AccessKey pair.
     */
    public static JSONObject getTicket(GetTicketMethod method) {
        JSONObject object = new JSONObject();
        object.put("app_key", appKey);
        // Only the STS method copies the AccessKey pair into the result; the token request signs
        // with it either way.
        if (method == GetTicketMethod.GET_STS_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES) {
            object.put("ak_id", accessKey);
            object.put("ak_secret", accessKeySecret);
        }
        // A failed fetch clears the held token, so the result then has no token field.
        fetchToken();
        return putToken(object);
    }

    /**
     * Gets a new token only when none is held or the held one expires within the given seconds.
     */
    public static JSONObject refreshTokenIfNeed(JSONObject json, long seconds) {
        // For example, a token expiring at 1000200 s with the clock at 1000000 s has 200 s left:
        // with seconds 300 a new one is fetched, and with seconds 100 the held one is kept.
        if (token == null || expireTime - System.currentTimeMillis() / 1000 < seconds) {
            fetchToken();
        }
        return putToken(json);
    }

    private static JSONObject putToken(JSONObject json) {
        if (token != null) {
            json.put("token", token);
        }
        return json;
    }

    private static void fetchToken() {
        try {
            // get blocks the calling thread until the background request ends, for up to 15
            // seconds; a timeout, an HTTP error or an unparsable body all land in the catch below.
            JSONObject answer = executor.submit(Auth::requestToken).get(15, TimeUnit.SECONDS);
            // An answer without a Token object makes newToken null, so the next line throws, and
            // the catch handles that too.
            JSONObject newToken = answer.getJSONObject("Token");
            token = newToken.getString("Id");
            expireTime = newToken.getLongValue("ExpireTime");
        } catch (Exception e) {
            Log.e(TAG, "get token failed: " + e);
            // Clearing both fields makes the next refreshTokenIfNeed fetch again and keeps a stale
            // token out of later results.
            token = null;
            expireTime = 0;
        }
    }

    private static JSONObject requestToken() throws Exception {
        // The timestamp must be UTC in this ISO form; Locale.US keeps the digits ASCII whatever
        // the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A TreeMap yields the parameters sorted by name, which is the order the signed string
        // needs.
        Map<String, String> params = new TreeMap<>();
        params.put("AccessKeyId", accessKey);
        params.put("Action", "CreateToken");
        params.put("Format", "JSON");
        params.put("RegionId", "cn-shanghai");
        params.put("SignatureMethod", "HMAC-SHA1");
        // A new random nonce makes every signed request distinct.
        params.put("SignatureNonce", UUID.randomUUID().toString());
        params.put("SignatureVersion", "1.0");
        params.put("Timestamp", format.format(new Date()));
        params.put("Version", "2019-02-28");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are each percent-encoded before joining with &; a null accessKey
            // makes encode throw, and fetchToken then clears the token.
            query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue()));
        }
        // 签名：HMAC-SHA1(AccessKeySecret + "&", "GET&%2F&" + 编码后的查询串)
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((accessKeySecret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The query is encoded a second time here, so its = and & become %3D and %26 inside the
        // string to sign.
        String stringToSign = "GET&" + encode("/") + "&" + encode(query.toString());
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // Read on each request, so setting the property at any time redirects later fetches.
        String service = System.getProperty(TOKEN_SERVICE_PROPERTY, TOKEN_SERVICE);
        // The Base64 signature can hold +, / and =, so it is encoded; the query, already encoded
        // once, is appended as it is.
        HttpURLConnection connection = (HttpURLConnection) new URL(service + "?Signature=" + encode(signature) + "&" + query).openConnection();
        // Connect and read each allow 5 s, inside the 15 s the caller waits.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            // Any status other than 200 is treated as an error and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("token service answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                return JSON.parseObject(out.toString("UTF-8"));
            }
        } finally {
            // disconnect runs on every path, including the error throw.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // URLEncoder gives form encoding, and the replacements turn it into RFC 3986
        // percent-encoding, so "a b*~" becomes "a%20b%2A~".
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
