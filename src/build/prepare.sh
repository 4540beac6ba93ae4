#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin):
#  1. target/src-main: src/main/java less the files listed in build-excludes.txt (hard links);
#     target/src-kapt: the Room package (com.bz.zh.db) alone, moved out of it so that kapt reads only that.
#  2. Unpacks the aars that maven-dependency-plugin copied to target/aar/{main,test}; their classes go to
#     target/classes (main) or target/test-classes (test only).
#  3. Fixes the aars' res for Debian's aapt (v1), then aapt makes the R classes (compiled straight into
#     target/classes) and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf $T/src-main $T/src-kapt
mkdir -p $T/src-main $T/src-kapt/com/bz/zh
cp -al src/main/java/. $T/src-main/ 2>/dev/null || cp -a src/main/java/. $T/src-main/
mv $T/src-main/com/bz/zh/db $T/src-kapt/com/bz/zh/
while IFS= read -r line; do
  path=${line%%#*}; path=${path%"${path##*[![:space:]]}"}
  [ -n "$path" ] || continue
  [ -e "src/main/java/$path" ] || { echo "build-excludes.txt: no such file: $path" >&2; exit 1; }
  rm -f "$T/src-main/$path" "$T/src-kapt/$path"
done < build-excludes.txt

# 2. aars
mkdir -p $T/classes $T/test-classes $T/aar/x
resdirs=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/x/$name
    if [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
      rm -f "$out/module-info.class"
      # aapt v1 rejects <id> tags, re-declared android: attr formats and android:lStar
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
          s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
          s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
          s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;'
        # ids referred to before the layout declares them
        find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
      fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
    p=$(perl -ne 'if(/package="([^"]+)"/){print $1;exit}' "$dir/AndroidManifest.xml" 2>/dev/null || true)
    [ -n "$p" ] && pkgs+=("$p")
  done
done

# 3. aapt
extra=com.baidu.idl.face.platform.ui
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
rm -rf $T/generated-sources/aapt $T/aapt
mkdir -p $T/generated-sources/aapt $T/aapt
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/aapt -F $T/aapt/resources.ap_
cp src/main/AndroidManifest.xml $T/aapt/AndroidManifest.xml
# the three R classes kept in the tree (their ids are pinned in res/values/public.xml) stay as they are
for p in com/quamedex/dfhwcloud com/quamedex/dfhmsaas com/quamedex/cloudgame/mivevia; do
  rm -f $T/generated-sources/aapt/$p/R.java
done
find $T/generated-sources/aapt -name R.java > $T/aapt/r-sources.txt
javac -nowarn --release 8 -d $T/classes @$T/aapt/r-sources.txt
