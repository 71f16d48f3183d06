#!/usr/bin/env python3
"""Android part of the Maven build (called by exec-maven-plugin in generate-sources).

Unpacks the AARs onto the class paths, makes their resources readable by Debian's aapt (v1),
runs aapt over the app's and the AARs' resources (R.java for the app, its modules and every AAR
package, and the resource apk that Robolectric reads), lays out the source tree to compile
(src/main/java less build/excluded.txt and the first commit's R$*.java copies) and builds the
native stand-in library of stubs/native.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target"))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MODULE_PACKAGES = ["com.symevik.localres", "com.symevik.yffmpeglib", "com.symevik.keepmemo.base"]
# SmartRefreshLayout 2.1.0 is built on the support library: its classes are pointed at AndroidX
# (what Jetifier does), for these names alone.
JETIFY = [(b"android/support/annotation/", b"androidx/annotation/"),
          (b"android/support/design/widget/AppBarLayout", b"com/google/android/material/appbar/AppBarLayout"),
          (b"android/support/design/widget/CoordinatorLayout", b"androidx/coordinatorlayout/widget/CoordinatorLayout"),
          (b"android/support/v4/content/", b"androidx/core/content/"),
          (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
          (b"android/support/v4/view/animation/", b"androidx/interpolator/view/animation/"),
          (b"android/support/v4/view/", b"androidx/core/view/"),
          (b"android/support/v4/widget/", b"androidx/core/widget/"),
          (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView")]


def jetify(data):
    """Rewrites the Utf8 constants of a class file with the JETIFY names."""
    count = int.from_bytes(data[8:10], "big")
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out.append(bytes([1]) + len(text).to_bytes(2, "big") + text)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5,
                    18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


def unpack_aars():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        test_only = package.startswith("androidx.test")
        classes = os.path.join(TARGET, "test-classes" if test_only else "classes")
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.endswith("/") or (member.startswith("META-INF/") and not member.startswith("META-INF/services/")):
                            continue
                        data = z.read(member)
                        if package.startswith("com.scwang") and member.endswith(".class"):
                            data = jetify(data)
                        path = os.path.join(classes, member)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as f:
                            f.write(data)
        if test_only:
            continue
        packages.append(package)
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
    return packages, res_dirs


def expand_macros(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    return re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def fix_res(res):
    """Edits that aapt v1 needs to read AndroidX resources as shipped."""
    for d in os.listdir(res):
        if re.search(r'-v(3\d|[4-9]\d)\b', d):
            shutil.rmtree(os.path.join(res, d))
    all_macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        all_macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: all_macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', new)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" name=\1>\2</item>', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", new)
        new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def run_aapt(packages, res_dirs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-J", gen, "--extra-packages", ":".join(MODULE_PACKAGES + sorted(set(packages))),
            "-F", os.path.join(TARGET, "app.apk")]
    subprocess.run(cmd, check=True)
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(path, encoding="utf-8").read()
        values = dict(re.findall(r'public static final int (\w+)\s*=\s*(\w+);', text))
        extra = ["        public static final int %s_android_lStar = %s;\n" % (n[:-6], v)
                 for n, v in sorted(values.items()) if n.endswith("_lStar") and n[:-6] + "_android_lStar" not in values]
        if extra:
            text = text.replace("    public static final class styleable {\n",
                                "    public static final class styleable {\n" + "".join(extra), 1)
            open(path, "w", encoding="utf-8").write(text)


def source_tree():
    """target/src-main: links to src/main/java less the excluded files and the R$*.java copies."""
    src = os.path.join(ROOT, "src/main/java")
    out = os.path.join(TARGET, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    listing = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, "build/excluded.txt")
    if os.path.isfile(listing):
        excluded = {l.strip() for l in open(listing, encoding="utf-8") if l.strip() and not l.startswith("#")}
    for dirpath, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), src)
            if rel in excluded or re.match(r'R\$\w+\.java$', f):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(dirpath, f), os.path.join(out, rel))


def native_library():
    sources = glob.glob(os.path.join(ROOT, "stubs/native/*.c"))
    if not sources:
        return
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include, "-I", os.path.join(include, "linux"),
                    "-o", os.path.join(out, "libkeepOpencvNcnn.so")] + sources + ["-lm"], check=True)


if __name__ == "__main__":
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    pkgs, res = unpack_aars()
    run_aapt(pkgs, res)
    source_tree()
    native_library()
