#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do.

Unpacks the classes of every AAR on the classpath, compiles the libraries' and the app's
resources with aapt2, links them into target/resources.ap_ with the app's R class, and writes
each library's R class from its R.txt with the final ids. Usage: android_resources.py TARGET ANDROID_JAR
"""
import os, re, subprocess, sys, zipfile

target, android_jar = sys.argv[1], sys.argv[2]
base = os.path.dirname(os.path.abspath(target))
aars_dir = os.path.join(target, 'aars')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(aars_dir, exist_ok=True)
os.makedirs(gen, exist_ok=True)
# the project keeps its own R for this package
OWN_R_PACKAGES = {'androidx.cardview'}


def classpath(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as classes:
                    for member in classes.namelist():
                        if member.endswith(('.class', '.kotlin_module')) and not member.endswith('module-info.class'):
                            classes.extract(member, into)


def library(aar):
    """Unpacks one AAR once; returns (package, R.txt path, compiled resources or None)."""
    name = os.path.basename(aar)[:-4]
    folder = os.path.join(aars_dir, name)
    compiled = folder + '.zip'
    if not os.path.isdir(folder):
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
    res = os.path.join(folder, 'res')
    if os.path.isdir(res) and os.listdir(res) and not os.path.exists(compiled):
        subprocess.run(['aapt2', 'compile', '--dir', res, '-o', compiled], check=True)
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    return package, os.path.join(folder, 'R.txt'), compiled if os.path.exists(compiled) else None


def write_library_r(package, r_txts, ids):
    types = {}
    for line in sorted({line for r_txt in r_txts for line in open(r_txt, encoding='utf-8')}):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            types.setdefault(parts[1], []).append((parts[0], parts[2], ids[(parts[1], parts[2])]))
    if not types:
        return
    out = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind, fields in types.items():
            f.write('    public static final class %s {\n' % kind)
            for java_type, field, value in fields:
                value = value.replace('{', '{ ').strip() if java_type == 'int[]' else value
                f.write('        public static final %s %s = %s;\n' % (java_type, field, value))
            f.write('    }\n')
        f.write('}\n')


main_aars = classpath('classpath-main.txt')
for aar in classpath('classpath-test.txt'):
    if aar not in main_aars:
        unpack_classes(aar, os.path.join(target, 'test-classes'))
stamp = os.path.join(target, 'classes', '.aar-classes')
if not os.path.exists(stamp):
    for aar in main_aars:
        unpack_classes(aar, os.path.join(target, 'classes'))
    open(stamp, 'w').close()

libraries = [library(aar) for aar in main_aars]
app_res = os.path.join(target, 'app-res.zip')
subprocess.run(['aapt2', 'compile', '--dir', os.path.join(base, 'src', 'main', 'res'), '-o', app_res], check=True)
r_txt = os.path.join(target, 'R.txt')
link = ['aapt2', 'link', '-o', os.path.join(target, 'resources.ap_'),
        '--manifest', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
        '-I', android_jar, '--java', gen, '--output-text-symbols', r_txt, '--auto-add-overlay']
for _, _, compiled in reversed(libraries):
    if compiled:
        link += ['-R', compiled]
subprocess.run(link + ['-R', app_res], check=True)

ids = {}
for line in open(r_txt, encoding='utf-8'):
    parts = line.rstrip('\n').split(' ', 3)
    ids[(parts[1], parts[2])] = parts[3]
r_txts = {}
for package, lib_r_txt, _ in libraries:
    if package not in OWN_R_PACKAGES and os.path.exists(lib_r_txt):
        r_txts.setdefault(package, []).append(lib_r_txt)
for package, files in r_txts.items():
    write_library_r(package, files, ids)
