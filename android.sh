#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and generates R with Debian's aapt: one merged res/,
# with final ids, for the app package, every AAR package and every package whose code uses an R class.
set -euo pipefail
t=$1; out=$t/classes; gen=$t/generated-sources/r; src=src/main/java
mkdir -p "$out" "$gen"
res=(-S src/main/res); pk=()
for f in "$t"/aar/*.aar; do
  d=${f%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case $p in android.support.*) continue;; esac   # the old support library: classes only, its resources clash with androidx
  [ -d "$d/res/values" ] && sed -i -E 's/<id name=("[^"]*")/<item type="id" name=\1/' "$d"/res/values/*.xml   # newer AARs' ids, unread by Debian's aapt
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -n "$p" ] && pk+=("$p")
done
# R packages of the code: those it imports, and those of files that use R unimported
kinds='id|layout|string|drawable|color|style|styleable|anim|dimen|array|raw|mipmap|attr|xml|font|bool|integer|menu|plurals|animator'
while read -r p; do pk+=("$p"); done < <({
  grep -rhoE '^import [a-z_.]+\.R;?\s*$' "$src" | sed -E 's/import ([a-z_.]*)\.R.*/\1/'
  grep -rhoE "\b([a-z][a-z0-9_]*\.)+R\.($kinds)\." "$src" | sed -E "s/\.R\.($kinds)\.$//" | grep -vx android
  grep -rlE "(^|[^.a-zA-Z_])R\.($kinds)\." "$src" | xargs grep -L -E '^import [a-z_.]+\.R;?\s*$' | xargs grep -hE '^package ' | sed -E 's/^package ([a-zA-Z0-9_.]+).*/\1/'
} | sort -u | grep -vx com.app.robot)
extra=$(IFS=:; echo "${pk[*]}")
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw "${res[@]}" -J "$gen" ${extra:+--extra-packages "$extra"}
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
mkdir -p "$out/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" com.app.robot > "$out/com/android/tools/test_config.properties"
