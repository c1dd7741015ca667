#!/bin/bash
# Unpacks the AARs that Maven copied, and makes R and the compiled resource table with aapt,
# then tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
BASE=$1
BUILD=$2
mkdir -p "$BUILD/aar" "$BUILD/classes" "$BUILD/test-classes/com/android/tools" "$BUILD/generated-sources/r"
res=(-S "$BASE/src/main/res")
packages=()
for kind in main test; do
    out="$BUILD/classes"; [ "$kind" = test ] && out="$BUILD/test-classes"
    for aar in "$BUILD/aars/$kind"/*.aar; do
        dir="$BUILD/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
        fi
        [ "$kind" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
done
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$BUILD/generated-sources/r" -F "$BUILD/resources.ap_"
{
    echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$BUILD/resources.ap_"
    echo "android_custom_package=com.example.yhbj.cme"
    [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
} > "$BUILD/test-classes/com/android/tools/test_config.properties"
