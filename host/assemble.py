#!/usr/bin/env python3
"""Assemble an Eclipse 4.33 IDE workbench from the jars host/pom.xml fetches.

Usage: python3 host/assemble.py PLUGIN_JAR OUT_DIR

Writes OUT_DIR/plugins/BSN_VERSION.jar for every bundle (plus PLUGIN_JAR) and
OUT_DIR/configuration/config.ini. Start it with host/start.sh.
"""
import glob
import os
import shutil
import subprocess
import sys
import tempfile
import zipfile

HOST = os.path.dirname(os.path.abspath(__file__))
JARS = os.path.join(HOST, "target", "jars")
BND = os.path.join(HOST, "target", "tools", "bnd.jar")

# artifactId -> (Bundle-SymbolicName, Bundle-Version) for jars wrapped with bnd
WRAP = {
    "batik-css": ("org.apache.batik.css", "1.17.0"),
    "batik-util": ("org.apache.batik.util", "1.17.0"),
    "batik-constants": ("org.apache.batik.constants", "1.17.0"),
    "batik-i18n": ("org.apache.batik.i18n", "1.17.0"),
    "xmlgraphics-commons": ("org.apache.xmlgraphics", "2.9.0"),
    "commons-logging": ("org.apache.commons.logging", "1.0.4"),
    "commons-jxpath": ("org.apache.commons.jxpath", "1.3.0"),
    "xml-apis-ext": ("org.w3c.css.sac", "1.3.0"),
}
SKIP = ("animal-sniffer-annotations", "batik-shared-resources")
NOT_LISTED = ("org.eclipse.osgi", "org.eclipse.equinox.launcher")
START = {
    "org.apache.felix.scr": "@2:start",
    "org.eclipse.equinox.common": "@2:start",
    "org.eclipse.equinox.event": "@2:start",
    "org.eclipse.core.runtime": "@4:start",
}


def artifact_id(name):
    """'batik-css-1.17.jar' -> 'batik-css' (copy-dependencies names jars artifactId-version.jar)."""
    parts = name[:-4].split("-")
    for i in range(1, len(parts)):
        if parts[i][:1].isdigit():
            return "-".join(parts[:i])
    return name[:-4]


def manifest(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            text = z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace")
        except KeyError:
            return {}
    headers, key = {}, None
    for line in text.splitlines():
        if line.startswith(" ") and key:
            headers[key] += line[1:]
        elif ":" in line:
            key, value = line.split(":", 1)
            headers[key] = value.strip()
    return headers


def bundle_id(jar):
    h = manifest(jar)
    bsn = h.get("Bundle-SymbolicName", "").split(";")[0].strip()
    if not bsn:
        sys.exit("not an OSGi bundle (no Bundle-SymbolicName): " + jar)
    return bsn, h.get("Bundle-Version", "0.0.0").strip(), "Fragment-Host" in h


def fetch():
    if glob.glob(os.path.join(JARS, "*.jar")) and os.path.exists(BND):
        return
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(HOST, "pom.xml"), "package"], check=True)


def wrap(jobs, tmp):
    """jobs: list of (jar, bsn, version). Returns the wrapped jar paths."""
    bnd_files = []
    for jar, bsn, version in jobs:
        bnd_file = os.path.join(tmp, bsn + ".bnd")
        with open(bnd_file, "w") as f:
            f.write("-classpath: %s\n" % jar)
            f.write("Bundle-SymbolicName: %s\n" % bsn)
            f.write("Bundle-Version: %s\n" % version)
            f.write("Export-Package: *;version=%s\n" % version)
            f.write("Import-Package: *;resolution:=optional\n")
        bnd_files.append(bnd_file)
    subprocess.run(["java", "-jar", BND, "buildx"] + bnd_files, cwd=tmp, check=True)
    out = glob.glob(os.path.join(tmp, "*.jar"))  # bnd names them BSN-VERSION.jar
    if len(out) != len(jobs):
        sys.exit("bnd wrote %d of %d jars" % (len(out), len(jobs)))
    return out


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: python3 host/assemble.py PLUGIN_JAR OUT_DIR")
    plugin_jar, out = os.path.abspath(sys.argv[1]), sys.argv[2]
    fetch()

    plugins = os.path.join(out, "plugins")
    config = os.path.join(out, "configuration")
    shutil.rmtree(plugins, ignore_errors=True)
    shutil.rmtree(config, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(config)

    bundles, jobs = [], []
    for jar in sorted(glob.glob(os.path.join(JARS, "*.jar"))):
        aid = artifact_id(os.path.basename(jar))
        if aid in SKIP:
            continue
        if aid in WRAP:
            jobs.append((jar,) + WRAP[aid])
        else:
            bundles.append(jar)
    missing = set(WRAP) - {artifact_id(os.path.basename(j[0])) for j in jobs}
    if missing:
        sys.exit("jars to wrap not found: " + ", ".join(sorted(missing)))

    with tempfile.TemporaryDirectory() as tmp:
        bundles += wrap(jobs, tmp)
        bundles.append(plugin_jar)
        entries = []
        for jar in bundles:
            bsn, version, fragment = bundle_id(jar)
            name = "%s_%s.jar" % (bsn, version)
            shutil.copyfile(jar, os.path.join(plugins, name))
            if bsn in NOT_LISTED:
                continue
            # Only the START bundles are started; the rest activate lazily
            # (eager @start runs e.g. debug.ui's activator before the workbench exists).
            suffix = "" if fragment else START.get(bsn, "")
            entries.append("reference\\:file\\:" + name + suffix)

    with open(os.path.join(config, "config.ini"), "w") as f:
        f.write("osgi.bundles=\\\n  " + ",\\\n  ".join(sorted(entries)) + "\n")
        f.write("osgi.bundles.defaultStartLevel=4\n")
        f.write("eclipse.application=org.eclipse.ui.ide.workbench\n")
    print("%d bundles in %s" % (len(os.listdir(plugins)), plugins))


if __name__ == "__main__":
    main()
