#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path, and no Android resource compiler runs here, so this script:
1. unzips every AAR that maven-dependency-plugin copied to target/aars and puts its classes.jar and libs/*.jar
   contents into target/classes, where javac, surefire and exec find them (and into target/aar-classes alone);
2. compiles the app's res together with every AAR's res with Debian's aapt (the app's first, so it wins), writing
   the R classes of the app and of every library package to target/generated-sources/r and the resource apk to
   target/resources.ap_; library res written for aapt2 is rewritten into a form aapt 1 reads;
3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def main(base):
    target = os.path.join(base, "target")
    aars = os.path.join(target, "aars")
    work = os.path.join(target, "aar-x")
    classes = os.path.join(target, "classes")
    libs_out = os.path.join(target, "aar-classes")
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(libs_out, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)

    res_dirs, packages, ids = [], [], set()
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(work, name[:-4])
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.startswith("META-INF/") or entry.endswith("module-info.class") or entry.endswith("/"):
                            continue
                        z.extract(entry, libs_out)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        if os.path.isdir(res) and os.listdir(res):
            rewrite_res(res, ids)
            res_dirs.append(res)
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                m = re.search(r'package="([^"]+)"', f.read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))

    shutil.copytree(libs_out, classes, dirs_exist_ok=True)

    # aapt 1 rejects a forward @id/x in the libraries' layouts: declare every id once, last.
    extra = os.path.join(work, "_ids", "values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
    res_dirs.append(os.path.dirname(extra))

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-J", gen,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)

    props = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=cn.garmevio.photo\n")


def rewrite_res(res, ids):
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', new))
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
