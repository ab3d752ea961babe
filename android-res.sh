#!/usr/bin/env bash
# Run by the pom in generate-sources: Maven puts no AAR on a class path, so this unpacks every
# AAR listed in target/aars.txt, unzips its classes.jar into target/classes, links the app's res
# with every AAR's res using Debian's aapt (R for the manifest package, the own packages given as
# $1 (':'-separated) and each AAR's package), and writes the file Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

IFS=: read -r -a aars <<< "$(cat "$T/aars.txt")"
packages=()
[ -n "${1:-}" ] && IFS=: read -r -a packages <<< "$1"
res_args=()
for aar in "${aars[@]}"; do
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$T/classes"
    # R classes the library's bytecode uses (AARs ship none)
    while read -r p; do packages+=("$p"); done < <(unzip -p "$dir/classes.jar" '*.class' 2>/dev/null \
      | grep -aoE '([A-Za-z0-9_]+/)+R\$[a-z]+' | sed -E 's#/R\$[a-z]+$##; s#/#.#g' | sort -u)
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither <id name=".."/> nor a format on an android: attr in a styleable
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

manifest_package=$(sed -nE 's/.*package="([^"]+)".*/\1/p' src/main/AndroidManifest.xml | head -1)
# android.R is the framework's own: the libraries' references to it must not make aapt write one.
extra=$(printf '%s\n' "${packages[@]}" | grep -v -x -F -e "$manifest_package" -e android | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK_RES" -F "$T/resources.ap_" -J "$T/generated-sources/r" -m \
  --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$manifest_package
EOF
