#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks each AAR that Maven copied to
# target/aars, puts its classes on the class path (target/classes), and runs Debian's aapt over
# the app's, the AARs' and the stand-ins' resources to make R and the resource APK that
# Robolectric loads. Writes Robolectric's test_config.properties.
set -euo pipefail
framework="$1"
base=$(pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$t/classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && jar xf "$j"); done; fi
    rm -rf "$t/classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# stand-in libraries whose R the app's code names
pkgs+=(com.qmuiteam.qmui com.leo.player com.lxj.matisse)
extra=$(IFS=:; echo "${pkgs[*]}")
# DOLEARN_BACKEND_PORT moves the app's backend settings to another local port (several
# checkouts testing at once on one machine); unset, the settings in src/main/res stand.
over=()
if [ -n "${DOLEARN_BACKEND_PORT:-}" ]; then
  mkdir -p "$t/res-port/values"
  cat > "$t/res-port/values/backend_port.xml" <<XML
<resources>
    <string name="netty_gate_url">http://localhost:$DOLEARN_BACKEND_PORT/gate</string>
    <string name="cypage_base_url">http://localhost:$DOLEARN_BACKEND_PORT/page/</string>
    <string name="demo_video_url">http://localhost:$DOLEARN_BACKEND_PORT/res/21335</string>
    <string-array name="demo_video_urls">
        <item>http://localhost:$DOLEARN_BACKEND_PORT/res/21335</item>
        <item>http://localhost:$DOLEARN_BACKEND_PORT/res/301</item>
        <item>http://localhost:$DOLEARN_BACKEND_PORT/res/302</item>
    </string-array>
    <string name="jsbridge_remote0_url">http://localhost:$DOLEARN_BACKEND_PORT/page/691</string>
</resources>
XML
  over=(-S "$t/res-port")
else
  rm -rf "$t/res-port"
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${over[@]}" -S src/main/res -A src/main/assets \
  "${res_args[@]}" -S stubs/res --extra-packages "$extra" -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.alreza.dolearn
PROPS
