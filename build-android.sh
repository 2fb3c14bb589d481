#!/bin/sh
# Called by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aars/<scope>/.
# Unpacks AAR classes (test-scope ones into test-classes), runs aapt over app + library res, compiles the R
# classes (app package + every library package, same ids), and tells Robolectric where the resource apk is.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
RES= PKGS=
for a in $T/aars/*/*.aar; do
  d=$T/aar/$(basename $a .aar) out=$T/classes
  case $a in */test/*) out=$T/test-classes ;; esac
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $out; done
  [ ! -d $d/res ] || RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n '/package=/{s/.*package="\([^"]*\)".*/\1/p;q}' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r --extra-packages ${PKGS#:} -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.garmenex.fblite\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
