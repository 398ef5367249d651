#!/usr/bin/env bash
# Android build step for a plain Maven (jar) project, run by maven-antrun-plugin in generate-sources.
#   1. unpack each AAR that maven-dependency-plugin copied to <build>/aar-files/{main,test}/
#      into <build>/aar/<main|test>/<name>/ and put their classes.jar (+ libs/*.jar) into
#      <build>/classes (main) or <build>/test-classes (test-only AARs)
#   2. unpack each apklib: its Java sources go to <build>/generated-sources/apklib, its res to aapt
#   3. aapt: app res + every library's res -> R.java for the app and for every library package
#      (<build>/generated-sources/r) and the binary resources <build>/android/resources.ap_
# Needs: bash, unzip (or the JDK's jar), Debian's aapt + android-framework-res.
# Usage: android-prep.sh <basedir> <build-dir>
set -euo pipefail
base=$1; build=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

for scope in main test; do
  classes=$build/classes; [ $scope = test ] && classes=$build/test-classes
  rm -rf "$build/aar/$scope"; mkdir -p "$build/aar/$scope" "$classes"
  for f in "$build/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$build/aar/$scope/$(basename "$f" .aar)
    extract "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# apklibs (src/ + res/ + AndroidManifest.xml, no classes)
apksrc=$build/generated-sources/apklib
rm -rf "$build/apklib" "$apksrc"; mkdir -p "$build/apklib" "$apksrc"
for f in "$build/apklib-files"/*.apklib; do
  [ -e "$f" ] || continue
  d=$build/apklib/$(basename "$f" .apklib)
  extract "$f" "$d"
  [ -d "$d/src" ] && cp -r "$d/src/." "$apksrc/"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$build/classes"; done
done

gen=$build/generated-sources/r
out=$build/android
rm -rf "$gen"; mkdir -p "$gen" "$out"
args=(-S "$base/src/main/res")          # the app first: the leftmost -S wins on overlaps
pkgs=(com.heiyan.widget.pager)          # the pager's R (com.zaltetec.widget.pager imports it)
declare -A seen_res=()
for aar in "$build"/aar/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # skip a res tree identical to one already passed (androidx.core 1.0.0 = support-compat 28.0.0):
    # aapt rejects enum attrs defined twice; the package still gets its R class via --extra-packages
    sum=$(cd "$aar/res" && find . -type f -exec sha1sum {} + | sort | sha1sum | cut -c1-40)
    if [ -z "${seen_res[$sum]:-}" ]; then seen_res[$sum]=1; args+=(-S "${aar%/}/res"); fi
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
for lib in "$build"/apklib/*/; do
  [ -d "$lib" ] || continue
  [ -d "$lib/res" ] && args+=(-S "${lib%/}/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${args[@]}" \
  -J "$gen" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}
echo "android-prep: $(ls "$build"/aar/main | wc -l) main AARs, $(find "$gen" -name R.java | wc -l) R.java, resources.ap_ $(stat -c %s "$out/resources.ap_") bytes"
