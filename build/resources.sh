#!/usr/bin/env bash
# Compiles src/main/res, the manifest and the assets with Debian's aapt into target/resources.ap_,
# pinning each resource to the id that the committed R.java gives it (aapt's own R.java is never
# compiled), and unpacks the classes of the AARs that the build copied into target/aars.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
out=target/aapt
rm -rf "$out" && mkdir -p "$out/gen" && cp -r src/main/res "$out/res"
aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" -I "$fw" -J "$out/gen"
python3 - "$out" <<'PY'
import re, sys, glob
out = sys.argv[1]
ids, kind = {}, None
for line in open('src/main/java/com/selnorex/h91b/R.java', encoding='utf-8'):
    m = re.search(r'class (\w+) \{', line)
    if m: kind = m.group(1)
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and kind != 'styleable': ids[(kind, m.group(1))] = int(m.group(2))
rows, kind = [], None
for line in open(glob.glob(out + '/gen/**/R.java', recursive=True)[0], encoding='utf-8'):
    m = re.search(r'class (\w+) ?\{', line)
    if m: kind = m.group(1)
    m = re.search(r'int (\w+)\s*=\s*0x', line)
    if m and kind != 'styleable':
        key = (kind, m.group(1))
        if key not in ids: sys.exit('resource %s/%s is not in R.java' % key)
        if kind == 'id': rows.append('<item type="id" name="%s"/>' % key[1])
        rows.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, key[1], ids[key]))
open(out + '/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(rows) + '\n</resources>\n')
PY
aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" -A src/main/assets -I "$fw" -F target/resources.ap_
for aar in target/aars/*.aar; do unzip -o -q -d "${aar%.aar}" "$aar" classes.jar; done
cp target/aars/monitor/classes.jar target/aars/monitor-classes.jar
mkdir -p target/classes && (cd target/classes && unzip -o -q ../aars/systembartint/classes.jar)
