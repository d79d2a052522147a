#!/bin/bash
# Unpacks the AARs onto the class paths and makes R and target/resources.ap_ with Debian's aapt.
set -e
base=$1; t=$base/target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar $t/aar-test
cd $t
S=''; P='aldaza.osp.android:com.gym.zxingdemo'
for f in aar/*.aar; do
  [ -e "$f" ] || continue
  d=${f%.aar}; mkdir -p $d; unzip -qo $f -d $d
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
  [ -f $d/classes.jar ] && (cd classes && unzip -qo ../$d/classes.jar -x 'META-INF/*')
done
for f in aar-test/*.aar; do
  [ -e "$f" ] || continue
  [ -e aar/$(basename $f) ] && continue
  d=${f%.aar}; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd test-classes && unzip -qo ../$d/classes.jar -x 'META-INF/*')
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M $base/src/main/AndroidManifest.xml -S $base/src/main/res $S \
  --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example.administrator.bangya
EOT
