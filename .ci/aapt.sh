#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: classes into target/classes, resources merged by aapt,
# R written for the app and for every AAR package.
set -e
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/res
extra=""; resargs=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs="$resargs -S $d/res"
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in $T/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/test-$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages ${extra#:}} \
  -J $T/generated-sources/r -F $T/res/resources.ap_
