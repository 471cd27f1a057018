#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class paths and
# has Debian's aapt make R.java and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-classes $T/test-classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools

# AAR classes: main AARs into target/classes, test-only ones into target/test-classes
for aar in $(find $T/aars -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  case "$aar" in
    */androidx/test/*) dest=$T/test-classes ;;
    *) dest=$T/aar-classes ;;
  esac
  stamp=$T/aar-res/.$(echo "$aar" | tr / _).done
  [ -f "$stamp" ] && continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$tmp/res" ]; then rm -rf "$T/aar-res/$name"; mv "$tmp/res" "$T/aar-res/$name"; fi
  rm -rf "$tmp"
  touch "$stamp"
done

cp -r $T/aar-classes/. $T/classes/

# R.java (constant ids); aapt also writes a Manifest.java that src/ already holds for the app and for the AARs whose classes read their own R
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res -A src/main/assets \
  -S $T/aar-res/support-compat-28.0.0 \
  -S $T/aar-res/recyclerview-v7-28.0.0 \
  -S $T/aar-res/drawee-0.12.0 \
  -S $T/aar-res/pagerslidingtabstrip-1.0.1 \
  --extra-packages android.support.compat:android.support.v7.recyclerview:com.facebook.drawee:com.astuetz.pagerslidingtabstrip \
  -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/cn/fendedex/assistant/Manifest.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.fendedex.assistant
PROPS
