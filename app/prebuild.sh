#!/bin/bash
# Compiles the app's resources with Debian's aapt (R.java and resources.ap_) against the
# unpacked AARs of android-deps, and builds the stand-in of the native "keys" library.
# Usage: prebuild.sh TARGET_DIR FRAMEWORK_RES_APK JAVA_HOME
set -e
cd "$(dirname "$0")"
target=$1; framework=$2; jdk=$3
libs=../android-deps/target/aar-res
mkdir -p "$target/generated-sources/r" "$target/native"
args=(); packages=()
for lib in "$libs"/*/; do
  [ -d "$lib/res" ] && args+=(-S "$lib/res")
  if [ -f "$lib/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libkeys.so" ../stubs/keys.c
