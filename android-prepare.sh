#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, puts their classes on the class paths,
# runs aapt once for the R classes (app, base library, each AAR) and the resource table, and writes Robolectric's
# test_config.properties. Argument: Android's framework-res.apk.
set -euo pipefail
framework=$1
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=com.drasalin
for scope_dir in $t/aar-files/*/; do
    scope=$(basename "$scope_dir")
    for aar in "$scope_dir"*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aars/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        case $scope in
            compile) classes=$t/classes ;;
            test) classes=$t/test-classes ;;
            *) continue ;;   # provided: renamed by jarjar in the pom
        esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
        if [ $scope = compile ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            fi
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.ap_
# the app's own Manifest.java (src/main/java) names its permission; aapt's copy would double the class
find $t/generated-sources/r -name Manifest.java -delete
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOF
