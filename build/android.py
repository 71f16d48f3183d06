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
TEST_ONLY = ("monitor-",)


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
        classes = os.path.join(TARGET, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith("META-INF/") or member.startswith("META-INF/services/"):
                            z.extract(member, classes)
        if name.startswith(TEST_ONLY):
            continue
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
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
        names = set(re.findall(r'public static final int (\w+)=', text))
        extra = ["        public static final int %s_android_lStar=%s_lStar;\n" % (n[:-6], n[:-6])
                 for n in sorted(names) if n.endswith("_lStar") and n[:-6] + "_android_lStar" not in names]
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
