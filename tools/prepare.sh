#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files, makes R with Debian's aapt and writes
# Robolectric's test_config.properties. Called by the pom at generate-sources.
set -e
B=${1:-$(pwd)}; T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
S=(); P=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    out=$T/classes; case $n in monitor-*) out=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
    # Debian's aapt reads <item type="id">, not the newer <id> tag
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && P+=("$p")
done
pk=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J "$T/gen" -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  "${S[@]}" --extra-packages "$pk" -I "$FW" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=melmeno.co.in
P
