#!/usr/bin/env bash
# Prepares what the compilers and Robolectric need, run by Maven in generate-sources:
#  1. jetifies the AARs built on android.support, unpacks the AARs that maven-dependency-plugin copied to target/aars, and puts each one's classes.jar into target/classes;
#  2. copies src/main/java, less the files that the README's left-out list names, to target/main-sources;
#  3. links src/main/res with each AAR's res by Debian's aapt into R (target/generated-sources/r) and target/resources.ap_;
#  4. writes the test_config.properties by which Robolectric finds the manifest and the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools

# material-dialogs and its progress bar are built on android.support: rewrite them to androidx names, as Android's build does
for pair in core-0.9.6.0:material-dialogs library-1.4.2:materialprogressbar; do
  [ -f $T/aars/${pair#*:}.aar ] || java -cp "$T/jetifier/*" build/Jetify.java $T/support-aars/${pair%%:*}.aar $T/aars/${pair#*:}.aar
done

res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "../../aars/$name.aar")
    [ -f "$dir/classes.jar" ] && (cd $T/classes && unzip -qo "../aar/$name/classes.jar" -x "META-INF/*" 2>/dev/null || true)
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

python3 build/left_out.py src/main/java $T/main-sources README.md

mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" -I $FRAMEWORK -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syrivel.stellar
PROPS
