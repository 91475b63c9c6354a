#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar: their classes go to target/classes,
# their resources are compiled with the app's by aapt into target/resources.ap_ and R sources,
# with the app's resources pinned to the ids of the committed R classes.
set -euo pipefail
t=${T:-target}; gen=$t/generated-res; res=(-S $gen -S src/main/res); pkgs=()
mkdir -p $t/classes
for aar in target/aar/*.aar; do
  d=$t/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  if [ -d "$d/res" ]; then
    # API 29's framework-res has no android:lStar; the field is added back to R below
    grep -rl 'android:lStar' "$d/res" | xargs -r sed -i '/android:lStar/d' || true
    # aapt (v1) knows ids only as <item type="id">
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=\("[^"]*"\)/<item type="id" name=\1/g' || true
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
own=$(grep -v '^#' build/r-packages.txt | paste -sd: -)
python3 build/public_ids.py src/main/java src/main/res $gen/values/public.xml
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$own:$(IFS=:; echo "${pkgs[*]}")"
# androidx.core's code reads ColorStateListItem_android_lStar: it gets lStar's index
grep -rl 'int ColorStateListItem_lStar' $t/generated-sources/r | xargs -r sed -i \
  's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \3;/'
