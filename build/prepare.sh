#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): unpacks the AARs that Maven copied, puts each unpacked AAR's classes.jar on the class path, makes R
# and the resources .ap_ with Debian's aapt from the app's and the libraries' resources, and builds
# the app's JNI library. $1 = target folder, $2 = java.home.
set -euo pipefail
target=$1
jdk=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/aar-test" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"
res=(-S src/main/res)
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$target/aar/$name" ] || unzip -qo "$aar" -d "$target/aar/$name"
done
# test-only AARs (Robolectric's): their classes go on the test class path alone
for aar in "$target"/aar-test-files/*.aar; do
  unzip -qo "$aar" classes.jar -d "$target/aar-test"
  unzip -qo "$target/aar-test/classes.jar" -d "$target/test-classes"
done
pkgs=()
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values files
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
# The app's native library (AdClass loads it)
if ls src/main/jni/*.c >/dev/null 2>&1; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" src/main/jni/*.c \
    -o "$target/native/libbgeraserandcutout.so"
fi
