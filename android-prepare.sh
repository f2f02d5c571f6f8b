#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR to
# target/aar/<groupId>.<artifactId>.aar (main) and target/aar-test/ (test scope):
#  1. unpacks each AAR and unzips its classes.jar into target/classes (test scope: target/test-classes),
#     which is how AAR classes reach the compile and test class paths;
#  2. compiles src/main/res with every AAR's res/ through Debian's aapt into target/app.ap_ (read by
#     Robolectric) and writes R.java for the app and each AAR package into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # apt-get install aapt android-framework-res

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar $T/aar-test
RES=(-S src/main/res)
PKGS=()
for a in $T/aar/*.aar $T/aar-test/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; unzip -q "$a" -d "${a%.aar}"
done
for d in $T/aar/*/; do
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for d in $T/aar-test/*/; do
    [ -d "$d" ] || continue
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/test-classes; fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${RES[@]}" \
    -A src/main/assets \
    -I "$FRAMEWORK_RES" \
    --extra-packages "$EXTRA" \
    -J $T/generated-sources/r \
    -F $T/app.ap_
# aapt writes a Manifest.java for the declared permissions; the project holds its own.
rm -f $T/generated-sources/r/com/dalvadex/sq/Manifest.java
