#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt), then has
# Debian's aapt make R.java for the app's packages and every library with resources, plus the
# resource apk and test_config.properties that Robolectric reads.
set -euo pipefail
T=target
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"
packages="com.jiameng.lib:com.photoselector:com.rm2020.niuxiaojia"
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -n 1)" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ntsshop.taobaoke
PROPS
