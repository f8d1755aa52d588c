#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support library's AARs, which
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and links
# the app's resources with Debian's aapt into target/resources.ap_ and R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/classes" "$target/generated-sources/r"
libraryRes=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ]; then libraryRes+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libraryRes[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
