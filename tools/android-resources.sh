#!/usr/bin/env bash
# Build step, run by Maven at "initialize" after maven-dependency-plugin has copied every AAR
# (compile, runtime and test) into target/aar-files:
#  1. unpacks each AAR: its classes (classes.jar, libs/*.jar) go into target/classes, its res/
#     and manifest stay in target/aar/<name> for aapt;
#  2. links src/main/res and the AARs' res with Debian's aapt against the framework-res.apk,
#     giving target/android/resources.ap_ and the R classes of the app and of every library package;
#  3. points Robolectric at them (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
mkdir -p $T/classes $T/aar $T/android $T/test-classes/com/android/tools

res_dirs=() packages=()
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    # Debian's aapt (API 29) reads neither <id/>, a format on an android: attribute, nor a
    # layout's reference to an id that is declared further down.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_dirs+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ]; then packages+=("$p"); fi
done

apk=$T/android/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer "$apk" 2>/dev/null | head -1)" ]; then
  rm -rf $T/android/r && mkdir -p $T/android/r
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/android/r -F "$apk" --extra-packages "$extra"
  find $T/android/r -name R.java > $T/android/r-sources.txt
  javac -nowarn -encoding UTF-8 -d $T/classes @$T/android/r-sources.txt
fi

mkdir -p $T/android/assets
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$( [ -d src/main/assets ] && echo src/main/assets || echo $T/android/assets )
PROPS
