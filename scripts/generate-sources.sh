#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin in generate-sources): unpacks the AARs and the
# ViewPagerIndicator apklib copied by maven-dependency-plugin, puts their classes on the class
# path (target/classes), builds R with Debian's aapt and the Camera protobuf classes with protoc,
# and writes the file that tells Robolectric where the app's resources are.
set -e
T=target
mkdir -p $T/aars $T/classes $T/apklib $T/generated-sources/r $T/generated-sources/proto \
  $T/test-classes/com/android/tools src/main/assets
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
[ -d $T/apklib/src ] || unzip -qo $T/aar-files/*.apklib -d $T/apklib
for j in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
done

res=() pkgs=()
for d in $T/aars/* $T/apklib; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -0 pdf \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/snap.ap_ --extra-packages "$extra"

protos=$(ls src/main/proto/*.proto 2>/dev/null | grep -v '/error\.proto$' || true)
[ -z "$protos" ] || protoc -I src/main/proto --java_out=$T/generated-sources/proto $protos

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/snap.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jaldelin.snap
PROPS
