#!/usr/bin/env python3
"""Prepares an Android module for javac and Robolectric (run by exec-maven-plugin at generate-sources).

Usage: android_resources.py <module dir> <framework-res.apk>
- unpacks each AAR in target/aars: its classes.jar and libs/*.jar go into target/classes,
  its res/ and package name are collected;
- runs aapt over the module's manifest and res/ plus each AAR's res/: R.java for the module and
  every AAR package in target/generated-sources/r, the resource table in target/resources.ap_;
- writes Robolectric's test_config.properties into target/test-classes/com/android/tools/.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

module, framework = os.path.abspath(sys.argv[1]), sys.argv[2]
target = os.path.join(module, 'target')
classes = os.path.join(target, 'classes')
unpacked = os.path.join(target, 'aar-unpacked')
os.makedirs(classes, exist_ok=True)

def extract_jar(jar_bytes_path):
    with zipfile.ZipFile(jar_bytes_path) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            dest = os.path.join(classes, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as out:
                out.write(jar.read(name))

packages, res_dirs = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            extract_jar(jar)
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package\s*=\s*"([^"]+)"', manifest).group(1)
    res = os.path.join(dest, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        if package not in packages:
            packages.append(package)

manifest = os.path.join(module, 'src', 'main', 'AndroidManifest.xml')
res = os.path.join(module, 'src', 'main', 'res')
assets = os.path.join(module, 'src', 'main', 'assets')
r_dir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', r_dir, '-M', manifest, '-I', framework, '-F', apk]
if packages:
    cmd += ['--extra-packages', ':'.join(packages)]
if os.path.isdir(res):
    cmd += ['-S', res]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

own_package = re.search(r'package\s*=\s*"([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_merged_resources=%s\n' % res)
    f.write('android_merged_assets=%s\n' % assets)
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=%s\n' % own_package)
