#!/usr/bin/env bash
# Android build steps Maven lacks: puts each AAR's classes.jar on the class path (target/classes),
# makes R and a resource apk with aapt from the app's res and every library's res (each library's
# code reads its own R), and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aars/$name.aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$T/classes" && jar xf "../aar-unpacked/$name/classes.jar")
    fi
done
rm -rf "$T/classes/META-INF"
# Debian's aapt reads ids declared as <item type="id">, not the newer <id> tag.
find "$T"/aar-unpacked/*/res/values* -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +

res_args=(-S src/main/res)
# The SDK and the bridge read the same resources through their own R.
packages=(com.ixsafen.blazesdk com.ixsafen.rtnblazesdk)
for dir in "$T"/aar-unpacked/*/; do
    # Braze's res needs a newer aapt; its push path runs without it.
    case "$dir" in */com.braze.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.app.andnbl1
PROPS
