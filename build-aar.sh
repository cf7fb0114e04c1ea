#!/bin/sh
# Run by the build (pom.xml): unzips each AAR's classes.jar into target/classes (the app's AARs)
# or target/test-classes (those only the tests bring), then makes R for the app and each of its
# AARs, and the resource apk that Robolectric loads, with Debian's aapt.
set -e
T="$(pwd)/target"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=""
PKGS=""
for a in $(tr ':' ' ' < "$T/aar-all.txt"); do
    d="$T/aar/$(basename "$a" .aar)"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
    if grep -q "$a" "$T/aar-main.txt"; then
        (cd "$T/classes" && jar xf "$d/classes.jar")
        [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    else
        (cd "$T/test-classes" && jar xf "$d/classes.jar")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES -A src/main/assets \
    --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
