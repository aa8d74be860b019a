#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after dependency:copy-dependencies put the AARs in target/aar (runtime
# scope) and target/test-aar (test scope).
#  1. unpacks each AAR into target/aars/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#     (target/test-classes for test AARs), so javac and the test class path see them
#  2. runs aapt1 over the app's res + every AAR's res: writes R.java for the app package and for every library package
#     whose compiled code references its own R class, and a binary resources apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PKG=${APP_PKG:-com.fenlarix.moviedownloader}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_classes() {  # $1 = dir with *.aar, $2 = where to unpack them, $3 = class output dir
  rm -rf "$2"; mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$2/$(basename "$a" .aar)/"
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    mkdir -p "$d"classes
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then (cd "$d"classes && jar xf "$j"); fi
    done
    rm -f "$d"classes/META-INF/MANIFEST.MF
    cp -a "$d"classes/. "$3"/
  done
}
unpack_classes "$T/aar" "$T/aars" "$T/classes"
unpack_classes "$T/test-aar" "$T/test-aars" "$T/test-classes"

# aapt1 rejects two things that aapt2 accepts, so rewrite them in the unpacked AARs:
#  - a format on a framework attr (<attr name="android:translationZ" format="dimension"/>, constraintlayout 2.1.x)
#  - the <id name="x"/> tag (lifecycle 2.3, savedstate 1.1): same as <item type="id" name="x"/>
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"#<item type="id" name="\1"#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +

# aapt1 cannot resolve a forward @id/x to an id that is only created later (@+id/x) in the same layout (material
# 1.4): declare every id used in any layout/menu/xml file up front.
mkdir -p "$T/generated-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  find src/main/res "$T"/aars/*/res -name '*.xml' ! -path '*/values*' -exec grep -ohE '@\+?id/[A-Za-z0-9_.]+' {} + \
    | sed 's#.*/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/generated-res/values/forward_ids.xml"

res=(-S src/main/res)          # the app's res first: first -S wins
pkgs=()
for d in "$T"/aars/*/; do
  [ -d "$d"res ] && res+=(-S "$d"res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] || continue
  # library code reads <pkg>.R$xxx fields at run time: it needs an R class with the app's ids
  if grep -rqaF "${pkg//.//}/R\$" "$d"classes; then pkgs+=("$pkg"); fi
done
res+=(-S "$T/generated-res")
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --custom-package "$APP_PKG" --extra-packages "$extra" \
  -F "$T/resources.ap_"
