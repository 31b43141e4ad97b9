/*
 * Part of the stand-in server (see StubServer): the ad-tracking service. It takes the
 * "track/active" actions, checks each one's encrypt_str against its own data, and keeps the
 * accepted ones; "update_udid" records a changed device id.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdTrackRoutes {

    /** The accepted actions, each the fields of its "data" parameter. */
    public static final List<String[]> ACTIONS = new CopyOnWriteArrayList<>();

    void register(StubServer server) {
        server.route("/track/active", request -> {
            String data = request.param("data");
            String[] fields = data == null ? new String[0] : data.split("\\|", -1);
            if (fields.length < 16 || !"SdkAction".equals(fields[0])) {
                return StubServer.Response.json("{\"code\":1,\"msg\":\"bad data\"}");
            }
            // encrypt_str = md5("token" + consumer key + action time + udid)
            String expected = md5("token" + fields[3] + fields[9] + fields[15]);
            if (!expected.equals(request.param("encrypt_str"))) {
                return StubServer.Response.json("{\"code\":2,\"msg\":\"bad encrypt_str\"}");
            }
            ACTIONS.add(fields);
            return StubServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
        });
        server.route("/update_udid", request -> StubServer.Response.json(
                request.param("udid") == null ? "{\"code\":1}" : "{\"code\":0}"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
