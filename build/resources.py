#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

Unzips each AAR that copy-dependencies put in target/aars: its classes (and libs/*.jar) go into
target/classes, which is on the compile and test class path; its res/ folder and package feed
aapt, which writes com.privano.tnb.R and the R class of every package the code names
(target/generated-sources/r, compiled into target/classes) and the resource table Robolectric reads (target/resources.ap_).
"""
import os
import re
import subprocess
import sys
import zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aars')
unpacked = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'classes')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
# packages the code names R of, beside the app's own
packages = ['com.privano.frame', 'com.privano.ui', 'com.zbar.lib']


def extract_jar(data_path):
    with zipfile.ZipFile(data_path) as jar:
        for name in jar.namelist():
            if name.startswith('META-INF/') or name.endswith('/'):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))


res_dirs = []
os.makedirs(classes, exist_ok=True)
for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not aar.endswith('.aar'):
        continue
    dest = os.path.join(unpacked, aar[:-4])
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(dest)
    for root, _, names in os.walk(dest):
        for name in names:
            if name.endswith('.jar'):
                extract_jar(os.path.join(root, name))
    res = os.path.join(dest, 'res')
    if os.path.isdir(res) and any(os.scandir(res)):
        res_dirs.append(res)
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in packages:
            packages.append(package)

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
assets = os.path.join(base, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
        '-F', os.path.join(target, 'resources.ap_'), '--extra-packages', ':'.join(packages)]
subprocess.run(cmd, check=True)
# The R classes are compiled here, not by the compiler plugin: its excludes keep the first
# commit's hand-written com/privano/frame/R.java out, and would keep the generated one out too.
r_sources = [os.path.join(root, n) for root, _, names in os.walk(gen) for n in names if n.endswith('.java')]
subprocess.run(['javac', '-nowarn', '-source', '8', '-target', '8', '-encoding', 'UTF-8',
                '-d', classes] + r_sources, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_custom_package=com.privano.tnb\n')
