/*
 * Stand-in for the app's backend (KevenApi at http://127.0.0.1:8888/) and for Baidu's token and
 * text-check calls, which can't be had here. A small HTTP server on 127.0.0.1 only, answering each
 * endpoint in the JsonData shape the app's converters read ({"status":"success","code":0,"msg",
 * "data"}; Baidu's calls in Baidu's own shape). AI, speech, image and face answers are computed
 * plainly from the request; payment answers unpaid. Files named by file:// URLs are read from this
 * machine; produced images are kept in a temp dir and served under /files/. The default video and
 * picture of the wallpaper and time report screens are one-colour samples made here.
 * Start: StandInServer.start(port) from a test, or main([port]) from the start command.
 */
package standin;

import android.icu.text.Transliterator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class StandInServer {
    private static HttpServer server;
    private static File store;
    private static int port;
    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static final Map<Long, Integer> audioTasks = new HashMap<>();
    private static final Gson gson = new Gson();
    /** Words that the text check refuses. */
    private static final String[] REFUSED_WORDS = {"赌博", "毒品", "诈骗"};

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int onPort) throws IOException {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        store = Files.createTempDirectory("standin").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", onPort), 0);
        port = server.getAddress().getPort();
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int port() {
        return port;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        try {
            answer = answer(path, query, body, ex);
        } catch (Exception e) {
            answer = fail(500, String.valueOf(e.getMessage()));
        }
        if (answer == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof byte[]) {
            reply(ex, 200, "image/png", (byte[]) answer);
        } else {
            reply(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object answer(String path, Map<String, String> query, String body, HttpExchange ex) throws Exception {
        JsonObject req = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/baidu/baidu/persionNumInfo": {
                // One person when the base64 text is a picture, none otherwise.
                String b64 = str(req, "baseUrl");
                if (b64.contains("%")) b64 = URLDecoder.decode(b64, "UTF-8");
                BufferedImage img = null;
                try {
                    img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)));
                } catch (Exception ignored) {
                }
                JsonObject info = new JsonObject();
                JsonArray persons = new JsonArray();
                if (img != null) {
                    JsonObject attributes = new JsonObject();
                    attributes.add("is_human", named("正常人体"));
                    attributes.add("age", named("青年"));
                    attributes.add("orientation", named("正面"));
                    JsonObject person = new JsonObject();
                    person.add("attributes", attributes);
                    persons.add(person);
                }
                info.addProperty("person_num", persons.size());
                info.add("person_info", persons);
                return ok(info);
            }
            case "/dyLoginAuthToken":
                return ok(req);
            case "/tengxun/pay":
            case "/wxPayBaseInfo":
            case "/wxWithdraw":
                return fail(1, "unpaid");
            case "/tengxun/audioToTxt": {
                byte[] audio = read(str(req, "url"));
                if (audio == null) return fail(2, "audio not readable");
                long taskId = ids.incrementAndGet();
                synchronized (audioTasks) {
                    audioTasks.put(taskId, audio.length);
                }
                req.addProperty("taskId", taskId);
                req.addProperty("result", "");
                return ok(req);
            }
            case "/tengxun/queryAudioToTxt": {
                Integer size;
                synchronized (audioTasks) {
                    size = audioTasks.get(req.has("taskId") ? req.get("taskId").getAsLong() : -1L);
                }
                if (size == null) return fail(3, "no such task");
                // The recorder writes AAC at 192 kbit/s, 24000 bytes a second.
                req.addProperty("result", "这段录音长约" + (size + 23999) / 24000 + "秒（" + size + "字节）。");
                return ok(req);
            }
            case "/remove": {
                BufferedImage img = image(query.get("img"));
                BufferedImage mask = image(query.get("mask"));
                if (img == null || mask == null) return fail(4, "image or mask not readable");
                String taskId = "remove-" + ids.incrementAndGet();
                ImageIO.write(inpaint(img, mask), "png", new File(store, taskId + ".png"));
                return ok(taskId);
            }
            case "/fileOut": {
                String name = query.get("file_path") + ".png";
                return new File(store, name).exists() ? ok(fileUrl(name)) : fail(5, "no such task");
            }
            case "/fileRemove": {
                File file = new File(store, query.get("file_path") + ".png");
                return file.delete() ? ok("removed") : fail(5, "no such task");
            }
            case "/chaizi/index": {
                // The word split into its characters.
                String word = query.getOrDefault("word", "");
                JsonObject split = new JsonObject();
                split.addProperty("words", String.join(" ", word.split("")));
                split.addProperty("texts", word);
                JsonArray list = new JsonArray();
                list.add(split);
                JsonObject data = new JsonObject();
                data.addProperty("words", word);
                data.add("list", list);
                return word.isEmpty() ? fail(6, "not found") : ok(data);
            }
            case "/xhzd/index": {
                String word = query.getOrDefault("word", "");
                Transliterator toPinyin = Transliterator.getInstance("Han-Latin");
                JsonArray pyybs = new JsonArray();
                word.codePoints().forEach(c -> {
                    String ch = new String(Character.toChars(c));
                    if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                        JsonObject py = new JsonObject();
                        py.addProperty("words", ch);
                        py.addProperty("pyyb", toPinyin.transliterate(ch));
                        pyybs.add(py);
                    }
                });
                JsonObject data = new JsonObject();
                data.addProperty("texts", word);
                data.add("pyybs", pyybs);
                data.add("list", pyybs);
                return pyybs.size() == 0 ? fail(6, "not found") : ok(data);
            }
            case "/baidu/wxyy/text": {
                String keywords = str(req, "text").trim();
                if (keywords.isEmpty()) return fail(7, "no keywords");
                StringBuilder text = new StringBuilder("关于“" + keywords + "”：");
                for (String k : keywords.split("[\\s,，、;；。]+")) {
                    if (!k.isEmpty()) text.append(k).append("，值得用心记录，也值得细细品味。");
                }
                req.addProperty("text", text.toString());
                req.addProperty("resultWordsNum", text.length());
                return ok(req);
            }
            case "/tengxun/textToImage": {
                String prompt = str(req, "prom");
                if (prompt.isEmpty()) return fail(7, "no prompt");
                String[] size = str(req, "resolu").split("[:x]");
                int w = size.length == 2 ? Integer.parseInt(size[0]) : 768;
                int h = size.length == 2 ? Integer.parseInt(size[1]) : 768;
                int seed = (prompt + req.get("styl")).hashCode();
                Color from = new Color(seed & 0xffffff), to = new Color(~seed & 0xffffff);
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < h; y++) {
                    Color c = blend(from, to, y / (double) h);
                    for (int x = 0; x < w; x++) img.setRGB(x, y, c.getRGB());
                }
                if (req.has("logoAdd") && req.get("logoAdd").getAsInt() == 1) {
                    for (int y = h - 48; y < h - 16; y++) for (int x = w - 112; x < w - 16; x++) img.setRGB(x, y, 0xffffff);
                }
                req.addProperty("text", fileUrl(save(img)));
                return ok(req);
            }
            case "/tengxun/faceStylePic":
            case "/aliyun/faceAdjustment":
            case "/tengxun/faceBeautifyPic":
            case "/tengxun/faceLipLoad":
            case "/aliyun/faceRestoreStrengthen": {
                BufferedImage img = image(str(req, "url"));
                if (img == null) return fail(8, "图片无法读取");
                req.addProperty("result", fileUrl(save(adjust(img, req, path))));
                return ok(req);
            }
            case "/aliyun/scanImageCheck": {
                if (image(str(req, "url")) == null) return fail(8, "图片无法读取");
                for (String k : new String[]{"porn", "terrorism", "live", "logo"}) req.addProperty(k, "pass");
                return ok(req);
            }
            // Any request gets a fresh token here, because grant_type, client_id and client_secret
            // are never read. Baidu's token endpoint instead answers unknown credentials with an
            // error. The expires_in of 2592000 seconds is thirty days.
            case "/oauth/2.0/token": {
                JsonObject token = new JsonObject();
                token.addProperty("access_token", "standin-" + ids.incrementAndGet());
                token.addProperty("expires_in", 2592000);
                return token;
            }
            // Unlike Baidu's text check, which judges text with its own models and the word lists
            // set up for the account, this one knows only the three words in REFUSED_WORDS. It
            // also ignores the access_token and leaves out Baidu's other fields, such as log_id.
            case "/rest/2.0/solution/v1/text_censor/v2/user_defined": {
                // A text holding a refused word is refused, naming the word; the rest passes.
                String text = parseQuery(body).getOrDefault("text", "");
                JsonObject check = new JsonObject();
                for (String word : REFUSED_WORDS) {
                    if (text.contains(word)) {
                        JsonObject hit = new JsonObject();
                        hit.addProperty("msg", "存在违禁词“" + word + "”，不合规");
                        JsonArray data = new JsonArray();
                        data.add(hit);
                        check.addProperty("conclusion", "不合规");
                        check.addProperty("conclusionType", 2);
                        check.add("data", data);
                        return check;
                    }
                }
                check.addProperty("conclusion", "合规");
                check.addProperty("conclusionType", 1);
                return check;
            }
            case "/2023/05/23/c9323ddc40740341802adc1eeae6952b.mp4":
                return sampleVideo();
            case "/2024/11/03/4fc3c97340cc185780c2541429b4093b.png":
                return samplePicture();
            default:
                if (path.startsWith("/files/")) {
                    File file = new File(store, new File(path).getName());
                    return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                }
                return null;
        }
    }

    /** The wallpaper and time report screens' default video: two seconds of one colour, by ffmpeg. */
    private static synchronized byte[] sampleVideo() throws Exception {
        File video = new File(store, "sample.mp4");
        if (!video.isFile()) {
            new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "color=c=0x2E7D6B:s=360x640:d=2", "-pix_fmt", "yuv420p", video.getPath())
                    .inheritIO().start().waitFor();
        }
        return video.isFile() ? Files.readAllBytes(video.toPath()) : null;
    }

    /** The picture wallpaper screen's default picture: one colour. */
    private static byte[] samplePicture() throws IOException {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(0x2E7D6B));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Whitening brightens, smoothing blurs, face-lifting narrows the picture towards its middle
     * column, lip colour tints by A; filterType (pasterImageFilter.json) applies its filter at
     * filterDegree percent. faceBeautifyPic does the first three, faceAdjustment the filter and
     * faceLipLoad the lip colour, each only its own; the other calls do all.
     */
    private static BufferedImage adjust(BufferedImage img, JsonObject req, String path) {
        int w = img.getWidth(), h = img.getHeight();
        boolean beauty = !path.matches(".*/(faceAdjustment|faceLipLoad)"), filtered = !path.matches(".*/(faceBeautifyPic|faceLipLoad)");
        boolean lips = !path.matches(".*/(faceBeautifyPic|faceAdjustment)");
        double bright = beauty ? num(req, "whitening") / 100.0 : 0, degree = filtered ? num(req, "filterDegree") / 100.0 : 0;
        double tint = lips ? num(req, "faceLipColorA") / 100.0 : 0, widen = 1 + (beauty ? num(req, "faceLifting") / 400.0 : 0);
        int type = (int) num(req, "filterType");
        Color lip = new Color((int) num(req, "faceLipColorR") & 255, (int) num(req, "faceLipColorG") & 255, (int) num(req, "faceLipColorB") & 255);
        int r = beauty ? (int) Math.min(8, num(req, "smoothing") / 12) : 0;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = (int) Math.max(0, Math.min(w - 1, w / 2.0 + (x - w / 2.0) * widen));
                Color c = r == 0 ? new Color(img.getRGB(sx, y)) : mean(img, sx - r, y - r, sx + r, y + r, null);
                c = blend(c, Color.WHITE, bright * 0.5);
                c = blend(c, filter(c, type), degree);
                out.setRGB(x, y, blend(c, lip, tint * 0.4).getRGB());
            }
        }
        return out;
    }

    /** The colour through filter type 1 black and white, 2 warm, 3 cool or 4 vintage; others keep it. */
    private static Color filter(Color c, int type) {
        int red = c.getRed(), green = c.getGreen(), blue = c.getBlue();
        switch (type) {
            case 1: {
                int l = (red * 3 + green * 6 + blue) / 10;
                return new Color(l, l, l);
            }
            case 2:
                return new Color(Math.min(255, red + 60), Math.min(255, green + 15), Math.max(0, blue - 60));
            case 3:
                return new Color(Math.max(0, red - 60), Math.min(255, green + 15), Math.min(255, blue + 60));
            case 4:
                return new Color(Math.min(255, (int) (red * 0.393 + green * 0.769 + blue * 0.189)),
                        Math.min(255, (int) (red * 0.349 + green * 0.686 + blue * 0.168)),
                        Math.min(255, (int) (red * 0.272 + green * 0.534 + blue * 0.131)));
            default:
                return c;
        }
    }

    /** Pixels under the mask's light part take the mean colour of the rest of the picture. */
    private static BufferedImage inpaint(BufferedImage img, BufferedImage mask) {
        int w = img.getWidth(), h = img.getHeight();
        boolean[] masked = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Color m = new Color(mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h));
                masked[y * w + x] = m.getRed() + m.getGreen() + m.getBlue() > 384;
            }
        }
        Color fill = mean(img, 0, 0, w - 1, h - 1, masked);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) out.setRGB(x, y, masked[y * w + x] ? fill.getRGB() : img.getRGB(x, y));
        }
        return out;
    }

    private static Color mean(BufferedImage img, int x0, int y0, int x1, int y1, boolean[] skip) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = Math.max(0, y0); y <= Math.min(img.getHeight() - 1, y1); y++) {
            for (int x = Math.max(0, x0); x <= Math.min(img.getWidth() - 1, x1); x++) {
                if (skip != null && skip[y * img.getWidth() + x]) continue;
                Color c = new Color(img.getRGB(x, y));
                r += c.getRed();
                g += c.getGreen();
                b += c.getBlue();
                n++;
            }
        }
        return n == 0 ? Color.GRAY : new Color((int) (r / n), (int) (g / n), (int) (b / n));
    }

    private static Color blend(Color a, Color b, double t) {
        t = Math.max(0, Math.min(1, t));
        return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * t),
                (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * t));
    }

    private static String save(BufferedImage img) throws IOException {
        String name = "img-" + ids.incrementAndGet() + ".png";
        ImageIO.write(img, "png", new File(store, name));
        return name;
    }

    private static String fileUrl(String name) {
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    private static BufferedImage image(String url) throws IOException {
        byte[] bytes = read(url);
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /**
     * file:// URLs or paths of files on this machine, loopback http URLs (this server's own files),
     * or else the picture itself as Base64 text (as the note editor sends it), %-encoded or plain.
     */
    private static byte[] read(String url) throws IOException {
        if (url == null || url.isEmpty()) return null;
        if (url.startsWith("/") && new File(url).isFile()) {
            return Files.readAllBytes(new File(url).toPath());
        }
        if (url.startsWith("file:")) {
            File file = new File(URLDecoder.decode(url.replaceFirst("^file:(//)?", ""), "UTF-8"));
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        if (url.startsWith("http://127.0.0.1:")) {
            try (InputStream in = new URL(url).openStream()) {
                return in.readAllBytes();
            } catch (IOException e) {
                return null;
            }
        }
        try {
            return Base64.getMimeDecoder().decode(url.contains("%") ? URLDecoder.decode(url, "UTF-8") : url);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", "success");
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", "fail");
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
