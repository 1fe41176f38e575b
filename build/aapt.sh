#!/usr/bin/env bash
# aapt 1 over the app's res/ first, then each AAR's res/: R.java for the app and every library
# package into $1/generated-sources/r, the resource apk $1/resources.ap_, and the file through
# which Robolectric finds them ($1/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$1"
libs="$root/android-libs/target"
gen="$t/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$t/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
for d in "$libs"/aar-res/*/res; do res+=(-S "$d"); done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# packages whose R the code imports beside the libraries' own
extra=$( (cat "$libs/aar-packages.txt"; printf '%s\n' com.welbeno.base com.welbeno.carplate com.welbeno.wckc.upgrader \
  com.stx.xhb.xbanner com.sobot.chat com.amap.api.navi) | sort -u | grep -vx com.welbeno.wckc | paste -sd: )
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"
# The older screens' support AppCompatActivity inflates its window decor from the support R's
# abc_screen_* layouts, and the support Snackbar its design_layout_snackbar* ones; those resources
# are AndroidX's (other class names), so the support R points at res/layout/support_* instead.
for rl in v7/appcompat:abc_screen_simple v7/appcompat:abc_screen_simple_overlay_action_mode v7/appcompat:abc_action_mode_bar \
    design:design_layout_snackbar design:design_layout_snackbar_include; do
  r="$gen/android/support/${rl%%:*}/R.java" l=${rl#*:}
  v=$(grep -o "int support_$l=0x[0-9a-f]*" "$r" | cut -d= -f2)
  sed -i "s/int $l=0x[0-9a-f]*;/int $l=$v;/" "$r"
done
# com/welbeno/wckc/Manifest.java in the tree stays the app's Manifest class
rm -f "$gen/com/welbeno/wckc/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.welbeno.wckc
PROPS
