#!/usr/bin/env python3
"""Does the Android part of the Maven build, run by the pom at generate-sources:
unpacks the AARs that Maven copied (classes on the compile and test classpath, resources for aapt),
rewrites the things in AndroidX resources that Debian's aapt1 rejects, runs aapt to make R for the
app and every library package and the resources apk, writes BuildConfig and Robolectric's test_config.

usage: android_prepare.py <basedir> <target dir> <framework-res.apk>
"""
import os, re, subprocess, sys, zipfile

basedir, target, framework = sys.argv[1:4]
APP = 'vidma.screenrecorder.videorecorder.videoeditor.lite'
BUILD_CONFIG = {'FLAVOR_channel': 'googleplay'}
gen = os.path.join(target, 'generated-sources', 'android')
unpacked = os.path.join(target, 'aar')


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    marker = os.path.join(out, '.unpacked')
    classes_marker = os.path.join(classes_dir, '.aars-unpacked')
    if not (os.path.exists(marker) and os.path.exists(classes_marker)
            and os.path.getmtime(marker) >= os.path.getmtime(aar)):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist()
                                               if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            for d in os.listdir(res):
                for f in os.listdir(os.path.join(res, d)):
                    if d.startswith('values'):
                        fix_values(os.path.join(res, d, f))
                    elif d.startswith('layout'):
                        fix_layout(os.path.join(res, d, f))
        open(marker, 'w').close()
        os.makedirs(classes_dir, exist_ok=True)
        open(classes_marker, 'w').close()
    return out


def fix_values(path):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)

    def drop_format(m):
        tag = m.group(0)
        if 'name="android:' in tag:
            tag = re.sub(r'\s+format="[^"]*"', '', tag)
        return tag
    new = re.sub(r'<attr\b[^>]*>', drop_format, new)

    def dedupe(m):
        seen = set()
        def one(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        body = re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>', one, m.group(2), flags=re.S)
        return m.group(1) + body + m.group(3)
    new = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', dedupe, new, flags=re.S)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def fix_layout(path):
    # aapt1 wants an id declared before a view refers to it; aapt2 does not
    text = open(path, encoding='utf-8').read()
    new = text.replace('"@id/', '"@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def aars(folder):
    d = os.path.join(target, 'aars', folder)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


main_aars = aars('main')
main_names = {os.path.basename(a) for a in main_aars}
res_dirs, packages = [], []
for aar in main_aars:
    out = unpack(aar, os.path.join(target, 'classes'))
    pkg = package_of(os.path.join(out, 'AndroidManifest.xml'))
    if pkg not in packages and pkg != APP:
        packages.append(pkg)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
for aar in aars('test'):
    if os.path.basename(aar) not in main_names:
        unpack(aar, os.path.join(target, 'test-classes'))

os.makedirs(gen, exist_ok=True)
manifest = os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-M', manifest,
       '-S', os.path.join(basedir, 'src', 'main', 'res')]
for r in res_dirs:
    cmd += ['-S', r]
assets = os.path.join(basedir, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['--extra-packages', ':'.join(packages), '-I', framework, '-F', apk]
subprocess.run(cmd, check=True)

pkg_dir = os.path.join(gen, *APP.split('.'))
os.makedirs(pkg_dir, exist_ok=True)
with open(os.path.join(pkg_dir, 'BuildConfig.java'), 'w') as f:
    f.write('package %s;\n\npublic final class BuildConfig {\n' % APP)
    for k, v in BUILD_CONFIG.items():
        f.write('  public static final String %s = "%s";\n' % (k, v))
    f.write('}\n')

config_dir = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_resource_apk=%s\n' % apk)
    if os.path.isdir(assets):
        f.write('android_merged_assets=%s\n' % assets)
