#!/usr/bin/env bash
# Finds the source files that compile: javac over src/main/java, stubs/java and
# the generated R, dropping the files with errors until the rest compiles.
# Prints each dropped file with its first error; with --write, puts the list into
# pom.xml between the "not-yet-compiling" markers.
set -uo pipefail
cd "$(dirname "$0")/.."
T=target
[ -d $T/aar-classes ] && [ -f $T/generated-sources/r/cn/fendedex/assistant/R.java ] || mvn -q -B generate-sources >/dev/null
[ -f $T/classpath.txt ] && [ $T/classpath.txt -nt pom.xml ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=$T/classpath.txt >/dev/null
CP="$(cat $T/classpath.txt):$T/aar-classes"
out=$T/check; rm -rf $out; mkdir -p $out/classes
find src/main/java stubs/java $T/generated-sources/r -name '*.java' 2>/dev/null | sort > $out/files
: > $out/dropped
for round in $(seq 1 40); do
  javac -nowarn -XDshould-stop.ifError=FLOW -encoding UTF-8 -proc:none -Xmaxerrs 100000 --release 17 -cp "$CP" -d $out/classes @$out/files > $out/log 2>&1 && break
  cp $out/log $out/log$round
  awk '/^[^ :]+\.java:[0-9]+: error: / {f=$0; sub(/:.*/, "", f); if (!(f in seen)) {seen[f]=1; cur=f; line[f]=$0} else cur=""; next}
       cur != "" && /symbol: / {line[cur]=line[cur] " [" $0 "]"; cur=""}
       END {for (f in line) print f "\t" line[f]}' $out/log > $out/bad
  [ -s $out/bad ] || { cat $out/log | tail -20; exit 2; }
  cut -f2- $out/bad >> $out/dropped
  cut -f1 $out/bad | sort -u > $out/badfiles
  grep -vxF -f $out/badfiles $out/files > $out/files.new; mv $out/files.new $out/files
  echo "round $round: dropped $(wc -l < $out/badfiles), $(wc -l < $out/files) left" >&2
done
sort -o $out/dropped $out/dropped
echo "compiles: $(wc -l < $out/files) files; left out: $(wc -l < $out/dropped)" >&2
if [ "${1:-}" = "--write" ]; then
  python3 - "$out/dropped" <<'PY'
import re, sys
rel = []
for line in open(sys.argv[1]):
    p = line.split(':')[0]
    for root in ('src/main/java/', 'stubs/java/'):
        if p.startswith(root): rel.append(p[len(root):])
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % r.replace('$', '?') for r in sorted(set(rel)))
pom = re.sub(r'(<!-- BEGIN not-yet-compiling -->\n).*?(\s*<!-- END not-yet-compiling -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
PY
fi
