#!/usr/bin/env bash
# Build step run by Maven (generate-sources): fetches the AARs and jars that android-deps.txt lists,
# unpacks them, compiles the app's and the libraries' resources with Debian's aapt (R.java + resources.ap_)
# and writes the class path lists and Robolectric's test_config.properties under target/android.
set -e
cd "$(dirname "$0")"
T=target/android
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/lib $T/aar $T/res $T/cfg/com/android/tools
if [ ! -f $T/fetched ] || [ android-deps.txt -nt $T/fetched ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    grep -v '^#' android-deps.txt | while IFS=: read -r g a v t s; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $T/pom.xml
  mvn -q -f $T/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
  rm -rf $T/aar/* $T/res/*
  for f in $T/lib/*.aar; do n=$(basename "$f" .aar); mkdir -p $T/aar/$n; unzip -qo "$f" -d $T/aar/$n; done
  touch $T/fetched
fi
main=(); test=(); res=(); pkgs=()
while IFS=: read -r g a v t s; do
  if [ "$t" = aar ]; then
    d=$T/aar/$a-$v; jars=("$d/classes.jar" $(ls $d/libs/*.jar 2>/dev/null || true))
    if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
      r=$T/res/$a-$v; rm -rf $r; cp -r $d/res $r
      # aapt1 knows neither aapt2's <id name=.../> nor android:lStar (API 31).
      find $r -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' {} +
      res+=(-S $r)
    fi
    [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  else jars=("$T/lib/$a-$v.jar"); fi
  if [ "$s" = test ]; then test+=("${jars[@]}"); else main+=("${jars[@]}"); fi
done < <(grep -v '^#' android-deps.txt)
main=("${main[@]/#/$PWD/}"); test=("${test[@]/#/$PWD/}")
(IFS=:; echo "${main[*]}" > $T/cp-main.txt; echo "${test[*]}" > $T/cp-test.txt)
(IFS=,; echo "${main[*]},${test[*]},$PWD/$T/cfg" > $T/cp-surefire.txt)
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -0 arsc -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -F $T/resources.ap_ -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar, dropped above: give it lStar's index.
find target/generated-sources/r -name R.java -exec sed -i 's/\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belrolin\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/cfg/com/android/tools/test_config.properties
