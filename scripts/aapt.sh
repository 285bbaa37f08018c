#!/bin/bash
# Builds the Android resources: unpacks each AAR (its classes onto the class path), runs aapt over
# src/main/res and the AARs' res, and writes R for the app and for each package that uses R.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES=(); PKGS=()
for f in $T/aars/*.aar; do d=${f%.aar}; [ -d $d ] || { mkdir -p $d; (cd $d && unzip -qo ../$(basename $f)); }; done
for d in $T/aars/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then RES+=(-S $d/res); PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
# The app's own packages that use an unqualified R (each was a library module): one R each, same ids.
for p in com.example.campaign153 com.garriza.result \
  $(for n in 100 101 103 105 106 108 109 110 113 114 1140 115 118 120 130 137 143 144 153 158 171 175 176 177 179 181 185 186 187 188 190 195; do echo com.garriza.campaign$n; done); do
  PKGS+=($p)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${PKGS[*]}") -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garriza.rebook
P
