/*
 * Part of the stand-in server (see StubServer): the dlog analytics service (com.calbedex.v2).
 * - "dlog/report": the event collector. Takes a gzip body of records, one per line, values joined
 *   by "|" (the first value is the record's method); keeps each accepted POST as one batch and
 *   answers 200; an empty or non-gzip body is refused (400), and while {@link #down} is set the
 *   collector answers 503 (the service being unreachable).
 * - "dlog/heartbeat": the online-time beats, plain "|" records; kept, 200.
 * - "dlog/dlogsdk-hb-conf-rsa.json": the heartbeat config {@link #heartbeatConfig}, encrypted as the
 *   SDK's RSAUtil reads it: URL-encoded, cut in blocks, each RSA/PKCS1-encrypted with this service's
 *   private key and Base64-encoded, as a JSON array. The matching public key ships in
 *   src/main/assets/dlog_sdk_config.txt.
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public final class DlogRoutes {

    /** The service's key (PKCS#8, Base64); its public half is in the SDK's settings asset. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANC+TBrycB2qron2WFs2vbp4nI+gkZxgmRE8K+h02BRFp7XC"
            + "Rqwp7YCSxhwGirU2ppX67B9G3RZOGaOWNXgbH5fchIjDP0fWdmNs5DsVs1U8VGGKgDiWpmo8/UYQLNzuW/JDTlxt7jxTGwHa"
            + "O59cuEqAWG7yXmORXgoGg5oEROo/AgMBAAECgYEAlN6SgklSoiW+8o9otiyVJO6toVT/Y8oUgBEss0zZaaO/lsXmBxSj2CVU"
            + "+lnEBLbkGWRpj2jHdgffCyauHWkinq5pIFGlRC1cSBKOIDOw7OR078Md0lfvBE7Dr0Ra0gXnhR1fxWJvzdYhj25Ymuo29P6K"
            + "HOED+3dRhTSl5KiuSeECQQDvt7aeK/OklSYpcTs+FkGIMQlbT6YfcFGUlUMPXIMIB4fLawDCbTRCM0qQcfiNS0wNic7LDIMp"
            + "voZw52fhn2pvAkEA3uv+RUXc2+8nka9PeJxExDyPdzZISJIeK0uqu2Uh5u9LlprigGtNRs9P1b3V9vShexaOQkCJ3OxlGk0D"
            + "8VilMQJBAOiF2TvgAjt4+UVlskNtLy+98QeDYO5J8rgfeKbj463cMBpetqPhbblxKzildKUJjsHrFI3cmzXYu2u06wztpz0C"
            + "QBJTvJfdYocCZnJnw1TbJBwuDm1ynQa6XJiao/K8IclmqwQ6v5xnNfc4XAvqi4i+G/iOpit0OuFa3gUHh+dzrkECQANPr7p2"
            + "4iW0UbJYSsKqJRxY7Qd4kOBCr1Br9PyuVbKjfiImfdYwDCUJjg7EGv5gkO+oUrBxyldd+JMNViK4NeQ=";

    /** Each accepted event POST: its records, each the "|"-separated values. */
    public static final List<List<String[]>> BATCHES = new CopyOnWriteArrayList<>();

    /** The accepted heartbeats, each the "|"-separated values. */
    public static final List<String[]> BEATS = new CopyOnWriteArrayList<>();

    /** While true the event collector is unreachable (answers 503). */
    public static volatile boolean down;

    /** The config the service starts with: a beat every 30 s for every game. */
    private static final String DEFAULT_CONFIG = "{\"normal\":{\"isStop\":false,\"intervalTime\":30},\"special\":[]}";

    /** The heartbeat config served (plain JSON, before encryption). */
    public static volatile String heartbeatConfig = DEFAULT_CONFIG;

    /** Every accepted record, in arrival order. */
    public static List<String[]> records() {
        List<String[]> all = new ArrayList<>();
        for (List<String[]> batch : BATCHES) {
            all.addAll(batch);
        }
        return all;
    }

    /** Forgets what was received and restores the defaults. */
    public static void reset() {
        BATCHES.clear();
        BEATS.clear();
        down = false;
        heartbeatConfig = DEFAULT_CONFIG;
    }

    void register(StubServer server) {
        server.route("/dlog/report", request -> {
            if (down) {
                return StubServer.Response.text(503, "unavailable");
            }
            if (!"POST".equals(request.method) || !"gzip".equalsIgnoreCase(request.headers.get("content-encoding"))
                    || !isGzip(request.body)) {
                return StubServer.Response.text(400, "gzip POST expected");
            }
            List<String[]> batch = lines(request.text());
            if (batch.isEmpty()) {
                return StubServer.Response.text(400, "no records");
            }
            BATCHES.add(batch);
            return StubServer.Response.text(200, "ok " + batch.size());
        });
        server.route("/dlog/heartbeat", request -> {
            List<String[]> beats = lines(request.text());
            if (!"POST".equals(request.method) || beats.isEmpty()) {
                return StubServer.Response.text(400, "no heartbeat");
            }
            BEATS.addAll(beats);
            return StubServer.Response.text(200, "ok");
        });
        server.route("/dlog/dlogsdk-hb-conf-rsa.json", request -> StubServer.Response.json(encrypt(heartbeatConfig)));
    }

    private static List<String[]> lines(String text) {
        List<String[]> records = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                records.add(line.split("\\|", -1));
            }
        }
        return records;
    }

    private static boolean isGzip(byte[] body) {
        return body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
    }

    static String encrypt(String json) throws IOException {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] plain = URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            StringBuilder array = new StringBuilder("[");
            for (int off = 0; off < plain.length; off += 117) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] block = cipher.doFinal(plain, off, Math.min(117, plain.length - off));
                array.append(off == 0 ? "" : ",").append('"').append(Base64.getEncoder().encodeToString(block)).append('"');
            }
            return array.append(']').toString();
        } catch (Exception e) {
            throw new IOException("heartbeat config not encrypted", e);
        }
    }
}
