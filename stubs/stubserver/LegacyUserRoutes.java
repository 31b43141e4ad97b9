/*
 * Part of the stand-in server (see StubServer): the account server's paths for the no-UI account plugin
 * ("noUi", usernoui.impl.UserLoginPlugin). The first commit names neither their paths nor their answers
 * beyond what the plugin reads ({"result":{"player_id":...}} for the uid check, an image for the graphic
 * code), so the paths are the plugin's and the stand-in's choice: user/check_uid answers the player of the
 * token that signed the request (401 for a token it did not give out); user/captcha draws a new random
 * four-digit code as a PNG and keeps it.
 */
package stubserver;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class LegacyUserRoutes {

    /** The segments (a..g of a seven-segment digit) lit for 0..9. */
    private static final String[] DIGITS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Every graphic code drawn, oldest first. */
    public static final List<String> CAPTCHAS = new CopyOnWriteArrayList<>();

    void register(StubServer server) {
        server.route("/user/check_uid", request -> {
            AccountRoutes.Account account = AccountRoutes.signer(request);
            String body = account == null ? "{\"code\":1003,\"desc\":\"登录已失效，请重新登录\"}"
                    : "{\"code\":0,\"desc\":\"success\",\"result\":{\"player_id\":" + JSONObject.quote(account.playerId) + "}}";
            return new StubServer.Response(account == null ? 401 : 200, "application/json; charset=utf-8",
                    body.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/user/captcha", request -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CAPTCHAS.add(code);
            return new StubServer.Response(200, "image/png", draw(code));
        });
    }

    /** The code in seven-segment digits, black on white, 30x50 pixels a digit. */
    private static byte[] draw(String code) throws IOException {
        BufferedImage image = new BufferedImage(30 * code.length() + 10, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int left = 10 + 30 * i;
            for (char segment : DIGITS[code.charAt(i) - '0'].toCharArray()) {
                int[] box = segmentBox(segment, left);
                for (int x = box[0]; x < box[0] + box[2]; x++) {
                    for (int y = box[1]; y < box[1] + box[3]; y++) {
                        image.setRGB(x, y, 0);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** x, y, width, height of a segment of the digit whose left edge is {@code left}. */
    private static int[] segmentBox(char segment, int left) {
        switch (segment) {
            case 'a': return new int[]{left, 5, 20, 4};
            case 'b': return new int[]{left + 16, 5, 4, 25};
            case 'c': return new int[]{left + 16, 30, 4, 25};
            case 'd': return new int[]{left, 51, 20, 4};
            case 'e': return new int[]{left, 30, 4, 25};
            case 'f': return new int[]{left, 5, 4, 25};
            default: return new int[]{left, 28, 20, 4};
        }
    }
}
