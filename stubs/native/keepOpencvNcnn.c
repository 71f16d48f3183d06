/*
 * Stand-in for the native library keepOpencvNcnn (OpenCV + ncnn models in the app), which can't be
 * had here. A plain JNI library, built with gcc for this machine: each function that the app calls
 * reads its input picture, makes a simple real change of it, writes the output file its callers
 * read, and reports through KeepOpencvNcnn.onExecuted (0 done, -1 failed). Pictures are decoded and
 * encoded through android.graphics (BitmapFactory, Bitmap.compress); the pixel work is done here.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define OUT_DIR "/storage/emulated/0/DCIM/Camera/"

typedef struct {
    jint w, h;
    jint *px; /* ARGB */
} Img;

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }
static int argb(int r, int g, int b) { return (int) (0xFF000000u | clamp(r) << 16 | clamp(g) << 8 | clamp(b)); }
#define R(c) (((c) >> 16) & 0xFF)
#define G(c) (((c) >> 8) & 0xFF)
#define B(c) ((c) & 0xFF)

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* BitmapFactory.decodeFile(path) into img; 0 on success. */
static int load(JNIEnv *env, jstring path, Img *img) {
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bmp = (*env)->CallStaticObjectMethod(env, factory,
            (*env)->GetStaticMethodID(env, factory, "decodeFile", "(Ljava/lang/String;)Landroid/graphics/Bitmap;"), path);
    if (failed(env) || bmp == NULL) return -1;
    jclass bitmap = (*env)->GetObjectClass(env, bmp);
    img->w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bitmap, "getWidth", "()I"));
    img->h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bitmap, "getHeight", "()I"));
    jintArray arr = (*env)->NewIntArray(env, img->w * img->h);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bitmap, "getPixels", "([IIIIIII)V"),
            arr, 0, img->w, 0, 0, img->w, img->h);
    if (failed(env)) return -1;
    img->px = malloc(sizeof(jint) * img->w * img->h);
    (*env)->GetIntArrayRegion(env, arr, 0, img->w * img->h, img->px);
    return 0;
}

static void mkdirs(const char *file) {
    char dir[1024];
    strncpy(dir, file, sizeof dir - 1);
    dir[sizeof dir - 1] = 0;
    for (char *p = dir + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(dir, 0777);
            *p = '/';
        }
    }
}

/* img as a picture at path: PNG for a .png name, else JPEG; 0 on success. */
static int save(JNIEnv *env, Img *img, const char *path) {
    mkdirs(path);
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jclass format = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jclass stream = (*env)->FindClass(env, "java/io/FileOutputStream");
    size_t n = strlen(path);
    const char *kind = n > 4 && strcmp(path + n - 4, ".png") == 0 ? "PNG" : "JPEG";
    jintArray arr = (*env)->NewIntArray(env, img->w * img->h);
    (*env)->SetIntArrayRegion(env, arr, 0, img->w * img->h, img->px);
    jobject argb8888 = (*env)->GetStaticObjectField(env, config,
            (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject bmp = (*env)->CallStaticObjectMethod(env, bitmap, (*env)->GetStaticMethodID(env, bitmap, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), arr, img->w, img->h, argb8888);
    if (failed(env)) return -1;
    jobject fmt = (*env)->GetStaticObjectField(env, format,
            (*env)->GetStaticFieldID(env, format, kind, "Landroid/graphics/Bitmap$CompressFormat;"));
    jobject out = (*env)->NewObject(env, stream, (*env)->GetMethodID(env, stream, "<init>", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, path));
    if (failed(env)) return -1;
    jboolean ok = (*env)->CallBooleanMethod(env, bmp, (*env)->GetMethodID(env, bitmap, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), fmt, 92, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "close", "()V"));
    return failed(env) || !ok ? -1 : 0;
}

static jint report(JNIEnv *env, jclass cls, jint result) {
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "onExecuted", "(I)V"), result);
    return result;
}

/* Picture quality: sharpened by quality (0..1), into DCIM/Camera/aaaactt.jpg. */
JNIEXPORT jint JNICALL Java_com_symevik_keepmemo_jni_KeepOpencvNcnn_imageQualityChange(JNIEnv *env, jclass cls, jstring path, jfloat quality) {
    Img in;
    if (load(env, path, &in) != 0) return report(env, cls, -1);
    Img out = {in.w, in.h, malloc(sizeof(jint) * in.w * in.h)};
    for (int y = 0; y < in.h; y++) {
        for (int x = 0; x < in.w; x++) {
            int c = in.px[y * in.w + x];
            int l = in.px[y * in.w + (x > 0 ? x - 1 : x)], r = in.px[y * in.w + (x < in.w - 1 ? x + 1 : x)];
            int u = in.px[(y > 0 ? y - 1 : y) * in.w + x], d = in.px[(y < in.h - 1 ? y + 1 : y) * in.w + x];
            out.px[y * in.w + x] = argb(R(c) + (int) (quality * (4 * R(c) - R(l) - R(r) - R(u) - R(d))),
                    G(c) + (int) (quality * (4 * G(c) - G(l) - G(r) - G(u) - G(d))),
                    B(c) + (int) (quality * (4 * B(c) - B(l) - B(r) - B(u) - B(d))));
        }
    }
    jint result = save(env, &out, OUT_DIR "aaaactt.jpg");
    free(in.px);
    free(out.px);
    return report(env, cls, result);
}

/* Beauty: smoothed by nType (0..100), brightened by nBeautyLevel (0..100), warmed or cooled by
 * beiJingBoDu (0..1, 0.5 keeps the colours), into DCIM/Camera/resultBeauty.jpg. */
JNIEXPORT jint JNICALL Java_com_symevik_keepmemo_jni_KeepOpencvNcnn_picBeautySo(JNIEnv *env, jclass cls, jstring path, jint nType, jfloat beiJingBoDu, jint nBeautyLevel) {
    Img in;
    if (load(env, path, &in) != 0) return report(env, cls, -1);
    Img out = {in.w, in.h, malloc(sizeof(jint) * in.w * in.h)};
    int lift = nBeautyLevel * 30 / 100, warm = (int) ((beiJingBoDu - 0.5f) * 40);
    for (int y = 0; y < in.h; y++) {
        for (int x = 0; x < in.w; x++) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int yy = y + dy, xx = x + dx;
                    if (yy < 0 || xx < 0 || yy >= in.h || xx >= in.w) continue;
                    int c = in.px[yy * in.w + xx];
                    r += R(c), g += G(c), b += B(c), n++;
                }
            }
            int c = in.px[y * in.w + x];
            int sr = R(c) + (r / n - R(c)) * nType / 100, sg = G(c) + (g / n - G(c)) * nType / 100, sb = B(c) + (b / n - B(c)) * nType / 100;
            out.px[y * in.w + x] = argb(sr + lift + warm, sg + lift, sb + lift - warm);
        }
    }
    jint result = save(env, &out, OUT_DIR "resultBeauty.jpg");
    free(in.px);
    free(out.px);
    return report(env, cls, result);
}

/* Object removal, first step: the picture again as DCIM/Camera/result-mob-sam-imageE.jpg and the
 * mask of the chosen rectangle (white in it, black elsewhere) as result-mob-sam-mask-ROTTGV.jpg.
 * posY and height come on a 1024-high scale (VideoImgInpaintActivity) and are scaled to the rows. */
JNIEXPORT jint JNICALL Java_com_symevik_keepmemo_jni_KeepOpencvNcnn_imageHumanRemove(JNIEnv *env, jclass cls, jstring path, jint posX, jint posY, jint width, jint height) {
    Img in;
    if (load(env, path, &in) != 0) return report(env, cls, -1);
    Img mask = {in.w, in.h, malloc(sizeof(jint) * in.w * in.h)};
    /* The caller truncated both to the 1024 scale: the last row is rounded up, so no chosen row is lost. */
    int top = posY * in.h / 1024, end = ((posY + height) * in.h + 1023) / 1024;
    for (int y = 0; y < in.h; y++) {
        for (int x = 0; x < in.w; x++) {
            int inside = x >= posX && x < posX + width && y >= top && y < end;
            mask.px[y * in.w + x] = inside ? argb(255, 255, 255) : argb(0, 0, 0);
        }
    }
    jint result = save(env, &in, OUT_DIR "result-mob-sam-imageE.jpg");
    if (result == 0) result = save(env, &mask, OUT_DIR "result-mob-sam-mask-ROTTGV.jpg");
    free(in.px);
    free(mask.px);
    return report(env, cls, result);
}

/* The picture scaled to wh x imgSize into outPath. */
JNIEXPORT jint JNICALL Java_com_symevik_keepmemo_jni_KeepOpencvNcnn_reImgSizeByWH(JNIEnv *env, jclass cls, jstring inPath, jint wh, jint imgSize, jstring outPath) {
    Img in;
    if (wh <= 0 || imgSize <= 0 || load(env, inPath, &in) != 0) return report(env, cls, -1);
    Img out = {wh, imgSize, malloc(sizeof(jint) * wh * imgSize)};
    for (int y = 0; y < out.h; y++) {
        for (int x = 0; x < out.w; x++) {
            out.px[y * out.w + x] = in.px[(int) ((long) y * in.h / out.h) * in.w + (int) ((long) x * in.w / out.w)];
        }
    }
    const char *dst = (*env)->GetStringUTFChars(env, outPath, NULL);
    jint result = save(env, &out, dst);
    (*env)->ReleaseStringUTFChars(env, outPath, dst);
    free(in.px);
    free(out.px);
    return report(env, cls, result);
}
