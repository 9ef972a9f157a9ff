#!/usr/bin/env bash
# Android resources + AAR classes for a Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR to target/aars in repository layout).
#  - unzips each AAR; its classes.jar (+ libs/*.jar) go into target/classes
#    (androidx/test/* AARs, i.e. Robolectric's androidx.test:monitor, into target/test-classes)
#  - aapt2 compile each AAR's res/ and src/main/res, aapt2 link them (app last = highest priority)
#    against the API-29 framework-res.apk into target/aapt/resources.ap_
#  - R.java for com.robinvanrodeman.seagull and for every AAR package that has resources (same ids everywhere)
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target; AARS=$T/aars; EX=$T/aars-exploded; OUT=$T/aapt; GEN=$T/generated-sources/r
rm -rf "$EX" "$OUT" "$GEN"; mkdir -p "$EX" "$OUT/flat" "$GEN" "$T/classes" "$T/test-classes"
overlays=(); pkgs=()
for aar in $(cd "$AARS" && find . -name '*.aar' | sed 's#^\./##' | sort); do
  d=$EX/${aar%.aar}; mkdir -p "$d"; unzip -qo "$AARS/$aar" -d "$d"
  dest=$T/classes; case $aar in androidx/test/*) dest=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # keeps META-INF/*.kotlin_module: kotlinc needs them to find top-level functions
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$OUT/flat/$(basename "${aar%.aar}").zip
    aapt2 compile --dir "$d/res" -o "$z"
    overlays+=(-R "$z")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o "$OUT/flat/app.zip"
aapt2 link -o "$OUT/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R "$OUT/flat/app.zip" \
  --java "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --output-text-symbols "$OUT/R.txt"
cp src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml"
echo "build-res.sh: ${#pkgs[@]} AAR packages with resources, $(find "$GEN" -name R.java | wc -l) R.java files"
