#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and builds R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=() pkgs=(com.ralvivik.common com.tv.notification)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.unzipped" ]; then
    unzip -o -qq "$aar" -d "$d" classes.jar "res/*" AndroidManifest.xml 2>/dev/null || true
    out=$T/classes; case "$name" in monitor|espresso-*) out=$T/test-classes ;; esac
    # aapt (v1) knows <item type="id"> only, not the newer <id> tag
    find "$d" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    [ -f "$d/classes.jar" ] && unzip -o -qq "$d/classes.jar" -d $out -x "META-INF/*" 2>/dev/null || true
    touch "$d/.unzipped"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$pkg")
    res+=(-S "$d/res")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# androidx.mediarouter's drawable table stands in the sources (src/main/java/androidx/mediarouter/R$drawable.java)
sed -i '/public static final class drawable {/,/^    }/d' $T/generated-sources/r/androidx/mediarouter/R.java
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ralvivik.tvcaster
PROPS
