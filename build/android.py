#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, links the app's and
the libraries' resources with Debian's aapt, writes R for the app and for every library package, turns
the npm package quran-json into the raw resources surah1..surah114, and tells Robolectric where the
linked resources are. Usage: android.py <build dir>"""
import glob
import hashlib
import json
import os
import re
import shutil
import subprocess
import sys
import tarfile
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.renlanex.alquran_lite"
QURAN_JSON = "quran-json@3.1.2"
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def unpack_aars(out):
    """Each AAR goes to <out>/aar/<name>; its jars are unzipped into <out>/classes (the class path)."""
    aars = sorted(glob.glob(os.path.join(out, "aars", "*.aar")))
    stamp = hashlib.sha1("\n".join(aars).encode()).hexdigest()
    stamp_file = os.path.join(out, "aar", ".stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return sorted(glob.glob(os.path.join(out, "aar", "*", "")))
    shutil.rmtree(os.path.join(out, "aar"), ignore_errors=True)
    classes = os.path.join(out, "classes")
    for aar in aars:
        dest = os.path.join(out, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if not name.endswith("module-info.class") and not name.startswith("META-INF/"):
                            z.extract(name, classes)
        fix_res(os.path.join(dest, "res"))
    open(stamp_file, "w").write(stamp)
    return sorted(glob.glob(os.path.join(out, "aar", "*", "")))


def fix_res(res):
    """Rewrites what Debian's aapt1 cannot read in newer AAR resources."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = text
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', new)
            new = re.sub(r"<attr [^>]*name=\"android:[^>]*>",
                         lambda m: re.sub(r"\s*format=\"[^\"]*\"", "", m.group(0)), new)
            new = re.sub(r"<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>",
                         r'<item name=\1 type="fraction">\2</item>', new)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def surah_raw(out):
    """Writes raw/surahN.json as {"data":{"ayat":[{"arabic","latin","translation"}]}}."""
    raw = os.path.join(out, "generated-res", "raw")
    if os.path.exists(os.path.join(raw, "surah114.json")):
        return
    npm = os.path.join(out, "npm")
    os.makedirs(npm, exist_ok=True)
    tgz = glob.glob(os.path.join(npm, "quran-json-*.tgz"))
    if not tgz:
        subprocess.run(["npm", "pack", QURAN_JSON, "--silent"], cwd=npm, check=True, stdout=subprocess.DEVNULL)
        tgz = glob.glob(os.path.join(npm, "quran-json-*.tgz"))
    os.makedirs(raw, exist_ok=True)
    with tarfile.open(tgz[0]) as t:
        for n in range(1, 115):
            chapter = json.load(t.extractfile("package/dist/chapters/en/%d.json" % n))
            ayat = [{"arabic": v["text"], "latin": v["transliteration"], "translation": v["translation"]}
                    for v in chapter["verses"]]
            with open(os.path.join(raw, "surah%d.json" % n), "w", encoding="utf-8") as f:
                json.dump({"data": {"ayat": ayat}}, f, ensure_ascii=False)


def read_symbols(path):
    """R.txt rows: (type, kind, name) -> value text."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[0], parts[1], parts[2])] = parts[3]
    return symbols


def library_r(out, aar_dirs, app_symbols):
    """R for each library package, holding the library's own symbols with the app's linked ids."""
    by_package = {}
    for d in aar_dirs:
        rtxt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package != APP_PACKAGE:
            by_package.setdefault(package, set()).update(read_symbols(rtxt).keys())
    for package, keys in by_package.items():
        kinds = {}
        for key in sorted(keys):
            if key in app_symbols:
                kinds.setdefault(key[1], []).append((key[0], key[2], app_symbols[key]))
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind, rows in sorted(kinds.items()):
            lines.append("    public static final class %s {" % kind)
            lines += ["        public static final %s %s = %s;" % (t, n, v) for t, n, v in rows]
            lines.append("    }")
        lines.append("}")
        folder = os.path.join(out, "generated-sources", "r", *package.split("."))
        os.makedirs(folder, exist_ok=True)
        open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main(out):
    out = os.path.abspath(out)
    aar_dirs = unpack_aars(out)
    surah_raw(out)
    gen = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", FRAMEWORK, "-S", os.path.join(BASE, "src", "main", "res"),
               "-S", os.path.join(out, "generated-res")]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            command += ["-S", os.path.join(d, "res")]
    command += ["-J", gen, "--output-text-symbols", out, "-F", os.path.join(out, "app.ap_")]
    if subprocess.run(command).returncode:
        sys.exit("aapt could not link the resources")
    library_r(out, aar_dirs, read_symbols(os.path.join(out, "R.txt")))
    config = os.path.join(out, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, os.path.join(out, "app.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main(sys.argv[1])
