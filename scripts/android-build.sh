#!/usr/bin/env bash
# Unpacks the Android libraries (AARs and the plain jars they bring) into target/classes and makes
# every R class the code imports with aapt, plus the resource package Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$classes" "$unpacked" "$gen"

res_args=()
packages=app:base.res:common:core:core.res:com.rallelio.sdk
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
done
for jar in "$target"/aar-jars/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
done

aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -F "$classes/resources.ap_"

mkdir -p "$classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=flipboard.app\n' "$classes/resources.ap_" \
    > "$classes/com/android/tools/test_config.properties"
