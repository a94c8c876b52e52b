#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aar/main and
# target/aar/test (their classes into target/classes and target/test-classes), then lets aapt make
# R and the resource apk, with each AAR's res as an overlay and an R for each AAR's package.
# Arguments: target folder, framework-res.apk.
set -e
target=$1
framework=$2
for kind in main test; do
  dest=$target/classes
  [ "$kind" = test ] && dest=$target/test-classes
  mkdir -p "$dest"
  for f in "$target"/aar/$kind/*.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
  done
done
overlays=()
packages=com.norradex.winkcamera
for d in "$target"/aar/main/*/; do
  [ -d "$d/res" ] || continue
  overlays+=(-S "$d/res")
  packages=$packages:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
