#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths and makes R and the
# resource apk with Debian's aapt, as Android's build would; Robolectric reads them through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar, class folder
  local dir="$T/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

res=() packages=()
for aar in "$T"/aars/main/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither the short <id name=".."/> form nor android:lStar (API 31)
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, dropped above: point it at lStar
core_r="$T/generated-sources/r/androidx/core/R.java"
index=$(sed -n 's/.*int ColorStateListItem_lStar\s*=\s*\([0-9]*\);.*/\1/p' "$core_r")
sed -i "s/\(public static final int ColorStateListItem_lStar\s*=.*\)/\1\n        public static final int ColorStateListItem_android_lStar = $index;/" "$core_r"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=de.dalravio
EOF
