#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and runs Debian's aapt (v1) over the app's
# resources and theirs: R.java for the app and for every library package, and target/resources.ap_
# with the Robolectric test config that points at it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

unpack() { # aar, classes folder
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp="$T/aar-res/$name"
  mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # META-INF keeps each library's .kotlin_module, which Kotlin needs for top-level functions.
    # -DD: fresh timestamps, for Maven's resource copy skips files dated 1970.
    unzip -qoDD "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ] # 11: nothing to leave out
  done
  rm -f "$tmp/classes.jar"
}

for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/aar-classes"; done
# Test-only AARs (those Robolectric brings), not the app's again.
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

res_args=()
packages=()
for dir in "$T"/aar-res/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither <id name=".."/> nor a format on redeclared android: attrs.
    find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]+"#\1#g' \
      -e 's#<attr\s+format="[^"]+"\s+(name="android:[^"]+")#<attr \1#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

here=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$here/$T/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.ys.weather.cloudsplendid
PROPS
