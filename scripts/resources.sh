#!/usr/bin/env bash
# Android build step for Maven: puts each unpacked AAR's classes.jar into target/classes, makes R
# (app, SDK and AAR packages) and the resource apk with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the apk, manifest and assets.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] && command -v aapt >/dev/null ||
  { echo "needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=com.zalretec.lib
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] && { rm -rf "$dir"; unzip -oq "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -oqq "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  case "$(basename "$dir")" in com.android.support.*|android.arch.*) continue ;; esac  # support library: classes only
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/kitchenalarm.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/kitchenalarm.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lb.kitchenalarm
PROPS
