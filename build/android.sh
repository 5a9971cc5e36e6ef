#!/usr/bin/env bash
# Android part of the build (run by Maven in the initialize phase, from the project's root):
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files under target/aar/NAME,
#    and their classes.jar (and libs/*.jar) into target/classes, so that they are on the compile and test class paths;
# 2. runs Debian's aapt on src/main/res with the AARs' res/ folders as overlays: R.java for the app's
#    package and every other R package (target/generated-sources/r), and the resource apk with the
#    test_config.properties that Robolectric reads (target/android-test);
# 3. compiles the stand-ins under stubs/ (outside code that no registry serves) into target/classes
#    and target/stubs/stubs.jar, against the class path that Maven gives as the first argument; the
#    backend replacement (stubs/backend, a program of its own) goes to target/backend/classes, which
#    the tests see; the wearable stand-in (stubs/wearable, on Robolectric and the app's BLE service)
#    is a test source root instead (pom.xml).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.dradatro.android.me.lite
# R packages that the code imports besides the app's own and the AARs'
EXTRA="com.dradatro.android.res com.pushwoosh com.google.android.gms android.support.customtabs"

mkdir -p "$T/aar" "$T/classes" "$T/android-test/com/android/tools" "$T/generated-sources/r"
# 1. classes
for a in "$T"/aar-files/*.aar; do
  [ -e "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
done
for j in $(find "$T/aar" -path '*/classes.jar' -o -path '*/libs/*.jar' | sort); do
  unzip -qo "$j" -x 'META-INF/*' -d "$T/classes" || [ $? -eq 11 ]
done

# 2. resources
if [ -f src/main/AndroidManifest.xml ]; then
  command -v aapt >/dev/null || { echo "android.sh: aapt is missing (apt-get install aapt android-framework-res)"; exit 1; }
  overlays=(); packages="$EXTRA"
  for m in $(find "$T/aar" -maxdepth 2 -name AndroidManifest.xml | sort); do
    d=$(dirname "$m")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
    [ -n "$p" ] && packages="$packages $p"
    [ -d "$d/res" ] && overlays+=(-S "$d/res")
  done
  packages=$(echo $packages | tr ' ' '\n' | grep -vx "$APP_PACKAGE" | sort -u | paste -sd:)
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$packages" \
    -F "$T/android-test/resources.ap_"
  base=$(pwd)
  cat > "$T/android-test/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/android-test/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
fi

# 3. stand-ins
if [ -d stubs ] && [ -n "$(find stubs -name '*.java' -print -quit)" ]; then
  rm -rf "$T/stubs"; mkdir -p "$T/stubs/classes"
  find stubs -name '*.java' -not -path 'stubs/backend/*' -not -path 'stubs/wearable/*' > "$T/stubs/sources.txt"
  javac -proc:none -nowarn -encoding UTF-8 --release 17 -d "$T/stubs/classes" \
    -cp "${1:-}:$T/classes" -sourcepath "stubs:$T/generated-sources/r" @"$T/stubs/sources.txt"
  (cd "$T/stubs/classes" && jar cf ../stubs.jar .)
  cp -r "$T/stubs/classes/." "$T/classes/"
fi
if [ -d stubs/backend ]; then
  rm -rf "$T/backend"; mkdir -p "$T/backend/classes"
  javac -proc:none -nowarn -encoding UTF-8 --release 17 -d "$T/backend/classes" -cp "${1:-}" $(find stubs/backend -name '*.java')
fi
