#!/usr/bin/env bash
# Unzips every AAR copied to $1/aars: classes into $1/classes (the android-libs jar), res/ into
# $1/aar-res/<aar>/res for aapt 1, and writes $1/aar-packages.txt (the packages aapt makes R for).
# android.support res is left out (it clashes with AndroidX in aapt 1); its R comes from AndroidX names.
set -euo pipefail
t="$1"
rm -rf "$t/aar-res" "$t/aar-tmp" && mkdir -p "$t/classes" "$t/aar-res" "$t/aar-tmp"
: > "$t/aar-packages.txt"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar-tmp/$name"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' 'META-INF/versions/*'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    echo "$pkg" >> "$t/aar-packages.txt"
    case "$name" in com.android.support*|com.android.databinding*) continue ;; esac
    mkdir -p "$t/aar-res/$name" && mv "$d/res" "$t/aar-res/$name/res"
  fi
done
# aapt2-only constructs that aapt 1 rejects
find "$t/aar-res" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
find "$t/aar-res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
rm -rf "$t/aar-tmp"
