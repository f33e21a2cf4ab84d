# Generates R (aapt), the resources APK Robolectric reads, and unpacks each AAR's classes.jar.
set -e
mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/classes
for a in target/aar/*.aar; do unzip -p "$a" classes.jar > target/aar/c.jar && (cd target/classes && jar xf ../aar/c.jar); done
rm -rf target/classes/META-INF
unzip -q -o target/aar/glide-4.16.0.aar 'res/*' -d target/aar/glide
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/glide/res \
  --auto-add-overlay --extra-packages com.xlx.speech.voicereadsdk:com.bumptech.glide \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.example.novelaarmerge\n' "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
