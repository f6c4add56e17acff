#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and builds R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R tables stand in the sources already (androidx.mediarouter keeps its own R$drawable).
SKIP=" androidx.mediarouter "
res=() pkgs=(com.ralvivik.common com.tv.notification)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.unzipped" ]; then
    unzip -o -qq "$aar" -d "$d" 'classes.jar' 'res/*' AndroidManifest.xml || true
    out=$T/classes; case "$name" in monitor|espresso-*) out=$T/test-classes ;; esac
    # aapt (v1) knows <item type="id"> only, not the newer <id> tag
    find "$d" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    [ -f "$d/classes.jar" ] && unzip -o -qq "$d/classes.jar" -d $out -x 'META-INF/*'
    touch "$d/.unzipped"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$SKIP" in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
    res+=(-S "$d/res")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ralvivik.tvcaster
PROPS
