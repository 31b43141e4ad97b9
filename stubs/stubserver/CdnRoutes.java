/*
 * Part of the stand-in server (see StubServer): the game's CDN, https://cdn.game.example/ (the
 * test JVM's hosts file maps the name to 127.0.0.1). It publishes one game version: version.json
 * ({"version":…,"notice":…}) tells it, and version_<v>.zip is that version's game resources, zipped
 * by the route from a small resource tree it writes for the version (its own version.json inside).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CdnRoutes {

    static final String HOST = "cdn.game.example";

    private static volatile String sVersion = "1.0.1";
    private static volatile String sNotice = "新版本1.0.1：修复已知问题，更新后重启游戏";
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();

    /** Publishes {@code version} as the game's current one, with the notice players see. */
    public static void publish(String version, String notice) {
        sVersion = version;
        sNotice = notice;
    }

    public static String version() {
        return sVersion;
    }

    public static String notice() {
        return sNotice;
    }

    void register(StubServer server) {
        server.route("/version.json", request -> {
            if (!onCdn(request)) {
                return StubServer.Response.text(404, "no such path");
            }
            String json = "{\"version\":\"" + sVersion + "\",\"notice\":\"" + sNotice + "\"}";
            return new StubServer.Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/version_", request -> {
            String name = request.path.substring(1);
            String version = sVersion;
            if (!onCdn(request) || !name.equals("version_" + version + ".zip")) {
                return StubServer.Response.text(404, "no such file");
            }
            byte[] zip = ZIPS.get(version);
            if (zip == null) {
                File tree = makeTree(version);
                zip = zip(tree);
                delete(tree);
                ZIPS.put(version, zip);
            }
            return new StubServer.Response(200, "application/zip", zip);
        });
    }

    private static boolean onCdn(StubServer.Request request) {
        return request.host.equals(HOST) || request.host.startsWith(HOST + ":");
    }

    /** Writes the game's resources of {@code version} into a new folder. */
    static File makeTree(String version) throws IOException {
        File root = Files.createTempDirectory("cdn-game-" + version).toFile();
        write(root, "index.html", "<!DOCTYPE HTML>\n<html><head><meta charset=\"utf-8\"><title>tjjh</title></head>\n"
                + "<body><div class=\"egret-player\" data-entry-class=\"Main\"></div>\n"
                + "<script src=\"js/main.min.js\"></script></body></html>\n");
        write(root, "manifest.json", "{\"initial\":[],\"game\":[\"js/main.min.js\"]}\n");
        write(root, "js/main.min.js", "var Main=function(){this.version=\"" + version + "\"};\n");
        write(root, "resource/default.res.json", "{\"groups\":[{\"name\":\"preload\",\"keys\":\"map_data\"}],"
                + "\"resources\":[{\"name\":\"map_data\",\"type\":\"bin\",\"url\":\"assets/map.bin\"}]}\n");
        // a resource several download buffers long, so that the client reports progress more than once
        byte[] map = new byte[48 * 1024];
        new Random(version.hashCode()).nextBytes(map);
        File bin = new File(root, "resource/assets/map.bin");
        bin.getParentFile().mkdirs();
        Files.write(bin.toPath(), map);
        write(root, "version.json", "{\"version\":\"" + version + "\"}");
        return root;
    }

    private static void write(File root, String path, String text) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Zips the tree under {@code root}, folders as their own entries. */
    static byte[] zip(File root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            add(out, root, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                add(out, child, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(child.toPath()));
                out.closeEntry();
            }
        }
    }
}
