package com.symevik.yffmpeglib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.symevik.yffmpeglib.bean.FileBean;
import com.symevik.yffmpeglib.bean.VideoEffectsBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the media jobs of the tools through the ffmpeg executable (Debian's ffmpeg; frei0r effects
 * from its frei0r-plugins). Each call builds its command, runs it on a background thread and
 * reports progress (percent), finish and failure to its listener on the main thread. Times are in
 * milliseconds; the output format follows the destination's extension.
 */
public class FFmpegFun {
    public static boolean isDebug;
    /** The ffmpeg executable: "ffmpeg" on PATH unless the system property ffmpeg.path names another. */
    public static String ffmpegPath = System.getProperty("ffmpeg.path", "ffmpeg");
    /** Length of a still picture in the merges and picture transitions when its bean gives none. */
    private static final long IMAGE_MS = 2000;
    private static final String EVEN = "scale=trunc(iw/2)*2:trunc(ih/2)*2";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static FFmpegFun instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FFmpegFun getInstance() {
        if (instance == null) {
            instance = new FFmpegFun();
        }
        return instance;
    }

    public interface FFListener {
        void onProgress(Integer progress);

        void onFinish();

        void onFail(String msg);
    }

    public interface FFSoLoadListener {
        void onFinish();

        void onFail();
    }

    /** Loads the frei0r plugin named effectTag into ffmpeg once (a one-frame run) to see that it works. */
    public void ffmpegFrei0r(Context context, String effectTag, final FFSoLoadListener listener) {
        List<String> cmd = args("-f", "lavfi", "-i", "color=s=16x16:d=0.04", "-vf", "frei0r=filter_name=" + effectTag, "-f", "null", "-");
        run(cmd, null, 0, new FFListener() {
            public void onProgress(Integer progress) {
            }

            public void onFinish() {
                listener.onFinish();
            }

            public void onFail(String msg) {
                listener.onFail();
            }
        });
    }

    public void compressVideo(Context context, int fps, int crf, String src, String dst, long startMs, long endMs, int w, int h, int x, int y, FFListener listener) {
        List<String> cmd = range(startMs, endMs);
        cmd.addAll(args("-i", src, "-r", "" + fps, "-vf", "scale=" + even(w) + ":" + even(h), "-c:v", "libx264", "-crf", "" + crf, "-pix_fmt", "yuv420p"));
        run(cmd, dst, endMs - startMs, listener);
    }

    /** Re-encodes towards targetSize KB: a video of lengthMs by bitrate, a picture (lengthMs 0) by scaling down. */
    public void compressMediaDesignateLength(Context context, String targetSize, long lengthMs, String src, String dst, FFListener listener) {
        long kb;
        try {
            kb = Long.parseLong(targetSize.trim());
        } catch (NumberFormatException e) {
            fail(listener, "bad target size: " + targetSize);
            return;
        }
        List<String> cmd = args("-i", src);
        if (lengthMs > 0) {
            long kbps = Math.max(16, kb * 8 * 1000 / lengthMs - 64);
            cmd.addAll(args("-c:v", "libx264", "-b:v", kbps + "k", "-maxrate", kbps + "k", "-bufsize", 2 * kbps + "k", "-pix_fmt", "yuv420p", "-b:a", "64k"));
        } else {
            double f = Math.min(1.0, Math.sqrt(kb * 1024.0 / Math.max(1, new File(src).length())));
            cmd.addAll(args("-vf", String.format(Locale.US, "scale=trunc(iw*%.4f/2)*2:-2", f) + palette(dst)));
            cmd.addAll(stillOrAnim(dst, 0));
        }
        run(cmd, dst, lengthMs, listener);
    }

    public void cropVideoTo264(Context context, int fps, String src, String dst, long startMs, long endMs, int w, int h, int x, int y, FFListener listener) {
        cropVideo("libx264", fps, src, dst, startMs, endMs, w, h, x, y, listener);
    }

    public void cropVideoTo265(Context context, int fps, String src, String dst, long startMs, long endMs, int w, int h, int x, int y, FFListener listener) {
        cropVideo("libx265", fps, src, dst, startMs, endMs, w, h, x, y, listener);
    }

    private void cropVideo(String codec, int fps, String src, String dst, long startMs, long endMs, int w, int h, int x, int y, FFListener listener) {
        List<String> cmd = range(startMs, endMs);
        cmd.addAll(args("-i", src, "-r", "" + fps, "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y + "," + EVEN, "-c:v", codec, "-pix_fmt", "yuv420p"));
        if (codec.equals("libx265")) {
            cmd.addAll(args("-tag:v", "hvc1"));
        }
        run(cmd, dst, endMs - startMs, listener);
    }

    /** The clip as an animation (gif, or webp by the destination's name) of w x h at fps; x and y move a crop of that size. */
    public void cropVideoToGIF(Context context, int fps, String src, String dst, long startMs, long endMs, int w, int h, int x, int y, FFListener listener) {
        List<String> cmd = range(startMs, endMs);
        String crop = (x > 0 || y > 0) ? "crop=" + w + ":" + h + ":" + x + ":" + y + "," : "";
        cmd.addAll(args("-i", src, "-vf", crop + "fps=" + fps + ",scale=" + w + ":" + h + palette(dst)));
        cmd.addAll(stillOrAnim(dst, fps));
        run(cmd, dst, endMs - startMs, listener);
    }

    /** The frei0r effect fx (tag and its two parameters) over the first durationMs of src; the cover picture is kept as the mp4's cover. */
    public void frei0rsFilters(Context context, String coverPng, VideoEffectsBean fx, String src, String dst, long durationMs, FFListener listener) {
        List<String> cmd = args("-i", src);
        boolean cover = coverPng != null && new File(coverPng).isFile();
        if (cover) {
            cmd.addAll(args("-i", coverPng, "-map", "0:v", "-map", "0:a?", "-map", "1"));
        }
        // frei0r damages a frame whose width is no multiple of 16: it works on the frame widened to
        // one by a mirror of its right edge, and its output laid over the input is cropped back to
        // the input's width.
        String filter = String.format(Locale.US, "split=3[in][body][side];[side]crop=16:ih:iw-16:0,hflip[edge];"
                + "[body][edge]hstack,crop=ceil((iw-16)/16)*16:ih:0:0,copy,frei0r=filter_name=%s:filter_params=%s|%s,format=yuv420p[fx];[in][fx]overlay", fx.getVideoEffectTag(),
                num(fx.getVideoEffectParamsOne()), num(fx.getVideoEffectParamsTwo()));
        cmd.addAll(args("-filter:v:0", filter + "," + EVEN, "-c:v:0", "libx264", "-pix_fmt", "yuv420p"));
        if (cover) {
            cmd.addAll(args("-c:v:1", "png", "-disposition:v:1", "attached_pic"));
        }
        if (durationMs > 0) {
            cmd.addAll(args("-t", sec(durationMs)));
        }
        run(cmd, dst, durationMs, listener);
    }

    /** A picture or gif scaled to w x h; a gif also set to fps. */
    public void compressImageVideo(Context context, int fps, String src, String dst, int w, int h, FFListener listener) {
        List<String> cmd = args("-i", src, "-vf", (isGif(dst) ? "fps=" + fps + "," : "") + "scale=" + w + ":" + h + palette(dst));
        cmd.addAll(stillOrAnim(dst, fps));
        run(cmd, dst, 0, listener);
    }

    public void cropImage(Context context, int fps, String src, String dst, int w, int h, int x, int y, FFListener listener) {
        List<String> cmd = args("-i", src, "-vf", (isGif(dst) ? "fps=" + fps + "," : "") + "crop=" + w + ":" + h + ":" + x + ":" + y + palette(dst));
        cmd.addAll(stillOrAnim(dst, fps));
        run(cmd, dst, 0, listener);
    }

    /** ffmpeg's hue filter: hue angle in degrees and saturation. */
    public void imageFilters(Context context, String src, String dst, int hue, int sat, FFListener listener) {
        List<String> cmd = args("-i", src, "-vf", "hue=h=" + hue + ":s=" + sat + palette(dst));
        cmd.addAll(stillOrAnim(dst, 0));
        run(cmd, dst, 0, listener);
    }

    /** Rotation in degrees, brightness and saturation as -10..10 (0 keeps the picture), crf quality, scaled to w x h. */
    public void pictureQualityVideo(Context context, int crf, int rotateDeg, int brightness, int saturation, String src, String dst, long startMs, long endMs, int w, int h, FFListener listener) {
        List<String> cmd = range(startMs, endMs);
        String rotate = rotateDeg % 360 == 0 ? "" : "rotate=" + rotateDeg + "*PI/180:ow=rotw(" + rotateDeg + "*PI/180):oh=roth(" + rotateDeg + "*PI/180),";
        String eq = String.format(Locale.US, "eq=brightness=%.2f:saturation=%.2f", brightness / 10.0, 1 + saturation / 10.0);
        cmd.addAll(args("-i", src, "-vf", rotate + eq + ",scale=" + even(w) + ":" + even(h), "-c:v", "libx264", "-crf", "" + crf, "-pix_fmt", "yuv420p"));
        run(cmd, dst, endMs - startMs, listener);
    }

    /** a and b side by side (b scaled to a's height) from startMs to endMs. */
    public void videoHstack(Context context, long startMs, long endMs, String a, String b, String dst, FFListener listener) {
        stack("[a1][a0]scale2ref=w=oh*mdar:h=ih[v1][v0];[v0][v1]hstack", startMs, endMs, a, b, dst, listener);
    }

    /** a above b (b scaled to a's width) from startMs to endMs. */
    public void videoVstack(Context context, long startMs, long endMs, String a, String b, String dst, FFListener listener) {
        stack("[a1][a0]scale2ref=w=iw:h=ow/mdar[v1][v0];[v0][v1]vstack", startMs, endMs, a, b, dst, listener);
    }

    private void stack(String graph, long startMs, long endMs, String a, String b, String dst, FFListener listener) {
        List<String> cmd = new ArrayList<>();
        for (String in : new String[]{a, b}) {
            cmd.addAll(range(startMs, endMs));
            cmd.addAll(args("-i", in));
        }
        cmd.addAll(args("-filter_complex", "[0:v]fps=25[a0];[1:v]fps=25[a1];" + graph + "=shortest=1," + EVEN + ",setsar=1[v]", "-map", "[v]", "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        run(cmd, dst, endMs - startMs, listener);
    }

    /** a then b with the xfade transition named transition, both fitted to w x h; the transition ends a (offsetMs shifts it). */
    public void videoXfade(Context context, String transition, String a, String b, String dst, long offsetMs, long durAMs, long durBMs, int w, int h, int x, int y, FFListener listener) {
        xfade(transition, args("-i", a, "-i", b), dst, offsetMs, durAMs, durBMs, w, h, listener);
    }

    /** Two pictures (or gifs), each shown durMs (2 s when 0), joined by the xfade transition named transition, fitted to w x h. */
    public void imageXfadeVG(Context context, String transition, String a, String b, String dst, long offsetMs, long durMs, int w, int h, int x, int y, FFListener listener) {
        long ms = durMs > 0 ? durMs : IMAGE_MS;
        List<String> in = new ArrayList<>();
        in.addAll(stillInput(a, ms));
        in.addAll(stillInput(b, ms));
        xfade(transition, in, dst, offsetMs, ms, ms, w, h, listener);
    }

    private void xfade(String transition, List<String> cmd, String dst, long offsetMs, long durAMs, long durBMs, int w, int h, FFListener listener) {
        long d = Math.min(1000, Math.min(durAMs, durBMs) / 2);
        long offset = Math.max(0, offsetMs + durAMs - d);
        cmd.addAll(args("-filter_complex", fit(0, w, h) + ";" + fit(1, w, h) + ";[v0][v1]xfade=transition=" + transition
                + ":duration=" + sec(d) + ":offset=" + sec(offset) + "[v]", "-map", "[v]", "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        run(cmd, dst, offset + durBMs, listener);
    }

    /** The videos of files one after another, each fitted to w x h. */
    public void videoMultiMerge(Context context, ArrayList<FileBean> files, String dst, int w, int h, FFListener listener) {
        merge(files, dst, w, h, listener);
    }

    /** Pictures and videos of files one after another (a picture shown for its duration, else 2 s), each fitted to w x h. */
    public void videoImgMultiMerge(Context context, ArrayList<FileBean> files, String dst, int w, int h, FFListener listener) {
        merge(files, dst, w, h, listener);
    }

    private void merge(ArrayList<FileBean> files, String dst, int w, int h, FFListener listener) {
        List<String> cmd = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder join = new StringBuilder();
        long total = 0;
        for (int i = 0; i < files.size(); i++) {
            FileBean f = files.get(i);
            if (isVideo(f.getFileUrl())) {
                cmd.addAll(args("-i", f.getFileUrl()));
            } else {
                cmd.addAll(stillInput(f.getFileUrl(), f.getDuration() > 0 ? f.getDuration() : IMAGE_MS));
            }
            total += f.getDuration() > 0 ? f.getDuration() : IMAGE_MS;
            graph.append(fit(i, w, h)).append(";");
            join.append("[v").append(i).append("]");
        }
        String tail = isGif(dst) || dst.endsWith(".webp") ? "[m];[m]" + (isGif(dst) ? "fps=10" : "fps=15") + palette(dst) + "[v]" : "[v]";
        cmd.addAll(args("-filter_complex", graph + join.toString() + "concat=n=" + files.size() + ":v=1:a=0" + tail, "-map", "[v]"));
        cmd.addAll(isGif(dst) || dst.endsWith(".webp") ? stillOrAnim(dst, 0) : args("-c:v", "libx264", "-pix_fmt", "yuv420p"));
        run(cmd, dst, total, listener);
    }

    // ---- command pieces ----

    private static List<String> args(String... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    private static List<String> range(long startMs, long endMs) {
        List<String> r = new ArrayList<>();
        if (startMs > 0) {
            r.addAll(args("-ss", sec(startMs)));
        }
        if (endMs > startMs) {
            r.addAll(args("-t", sec(endMs - startMs)));
        }
        return r;
    }

    private static List<String> stillInput(String path, long ms) {
        return isGif(path) ? args("-ignore_loop", "0", "-t", sec(ms), "-i", path) : args("-loop", "1", "-t", sec(ms), "-i", path);
    }

    /** Input i scaled into w x h, padded, at 25 fps, as [v<i>]. */
    private static String fit(int i, int w, int h) {
        int ew = even(w), eh = even(h);
        return "[" + i + ":v]scale=" + ew + ":" + eh + ":force_original_aspect_ratio=decrease,pad=" + ew + ":" + eh
                + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v" + i + "]";
    }

    /** The gif palette steps for a gif destination. */
    private static String palette(String dst) {
        return isGif(dst) ? ",split[p0][p1];[p0]palettegen[p];[p1][p]paletteuse" : "";
    }

    /** Encoder options by the destination's extension: gif and webp animations, or one still picture. */
    private static List<String> stillOrAnim(String dst, int fps) {
        String d = dst.toLowerCase(Locale.US);
        if (d.endsWith(".gif")) {
            return args("-loop", "0");
        } else if (d.endsWith(".webp")) {
            return args("-c:v", "libwebp_anim", "-loop", "0");
        } else if (d.endsWith(".mp4")) {
            return args("-c:v", "libx264", "-pix_fmt", "yuv420p");
        }
        return args("-frames:v", "1", "-update", "1");
    }

    private static boolean isGif(String path) {
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    private static boolean isVideo(String path) {
        String p = path.toLowerCase(Locale.US);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".mov") || p.endsWith(".webm") || p.endsWith(".avi");
    }

    private static int even(int v) {
        return Math.max(2, v & ~1);
    }

    private static String sec(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private static String num(float v) {
        return String.format(Locale.US, "%.4f", v);
    }

    /** The frei0r plugin folder: FREI0R_PATH if set, else Debian's /usr/lib/frei0r-1 or /usr/lib/<arch>/frei0r-1. */
    static String frei0rDir() {
        String env = System.getenv("FREI0R_PATH");
        if (env != null && !env.isEmpty()) {
            return env;
        }
        List<File> dirs = new ArrayList<>(Arrays.asList(new File("/usr/lib/frei0r-1"), new File("/usr/local/lib/frei0r-1")));
        File[] arch = new File("/usr/lib").listFiles();
        if (arch != null) {
            for (File f : arch) {
                dirs.add(new File(f, "frei0r-1"));
            }
        }
        for (File d : dirs) {
            if (d.isDirectory()) {
                return d.getPath();
            }
        }
        return null;
    }

    // ---- running ----

    private void fail(final FFListener listener, final String msg) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onFail(msg);
            }
        });
    }

    /** Runs ffmpeg with cmd (writing dst when not null) on a new thread; totalMs scales the progress. */
    private void run(List<String> cmd, final String dst, final long totalMs, final FFListener listener) {
        final List<String> full = args(ffmpegPath, "-y", "-hide_banner", "-nostdin");
        full.addAll(cmd);
        if (dst != null) {
            full.add(dst);
        }
        if (isDebug) {
            Log.i("FFmpegFun", "run: " + full);
        }
        new Thread(new Runnable() {
            public void run() {
                LinkedList<String> tail = new LinkedList<>();
                int code;
                try {
                    if (dst != null) {
                        File out = new File(dst);
                        if (out.getParentFile() != null) {
                            out.getParentFile().mkdirs();
                        }
                        out.delete();
                    }
                    ProcessBuilder pb = new ProcessBuilder(full);
                    String dir = frei0rDir();
                    if (dir != null) {
                        pb.environment().put("FREI0R_PATH", dir);
                    }
                    Process p = pb.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    readLog(p.getErrorStream(), tail, totalMs, listener);
                    code = p.waitFor();
                } catch (Exception e) {
                    fail(listener, "ffmpeg could not run: " + e);
                    return;
                }
                if (code == 0 && (dst == null || new File(dst).length() > 0)) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onProgress(100);
                            listener.onFinish();
                        }
                    });
                } else {
                    fail(listener, "ffmpeg exit " + code + ": " + String.join("\n", tail));
                }
            }
        }, "ffmpeg").start();
    }

    /** Reads ffmpeg's log: keeps its last lines and turns each time= into a progress percent. */
    private void readLog(InputStream in, LinkedList<String> tail, long totalMs, final FFListener listener) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        int c;
        int last = -1;
        while ((c = in.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) {
                continue;
            }
            String s = line.toString();
            line.setLength(0);
            tail.add(s);
            if (tail.size() > 20) {
                tail.removeFirst();
            }
            Matcher m = TIME.matcher(s);
            if (totalMs > 0 && m.find()) {
                long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000
                        + Long.parseLong((m.group(4) + "00").substring(0, 3));
                final int percent = (int) Math.min(99, ms * 100 / totalMs);
                if (percent != last) {
                    last = percent;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
        }
    }
}
