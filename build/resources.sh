#!/usr/bin/env bash
# Puts the AARs' classes where javac and Surefire look (Maven puts no AAR on a class path) and
# makes the R classes with aapt from src/main/res and every AAR's resources.
# Run by Maven in generate-sources; $1 is the framework-res.apk that aapt links against.
set -euo pipefail
framework=$1
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes" "$out/test-classes" "$out/tmp"

res_args=()
packages=()
for kind in main test; do
  [ "$kind" = main ] && classes="$out/classes" || classes="$out/test-classes"
  for aar in "$out"/aars/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt v1 knows only the <item type="id"> form of an id resource
      find "$dir/res" -path '*/values*' -name '*.xml' \
        -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/videoplayer.ap_" --extra-packages "$extra"
