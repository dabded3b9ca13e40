#!/bin/bash
# Run by Maven (generate-sources). Copies the sources to compile, leaving out the files named as
# arguments (paths under src/main/java); unpacks the AAR libraries that Maven copied into
# target/aars and puts their classes on the class path (target/classes);
# makes R (the app's and each library's) and the resource package with Debian's aapt; writes the
# test_config.properties that Robolectric reads.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/main-src $T/aar $T/generated-sources/r
mkdir -p $T/main-src $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cp -r src/main/java/. $T/main-src/
for f in "$@"; do rm "$T/main-src/$f"; done

res=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    [ -d "$d/res" ] || continue
    # aapt1 (API 29) rejects some of the libraries' syntax: patch the unpacked copies.
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s/<id name=/<item type="id" name=/g;
        s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
        s/<attr format="[^"]*" name="android:/<attr name="android:/g;
        s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
    ' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$d/res")
done

mkdir -p $T/res-gen
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I $FW -J $T/generated-sources/r \
    --output-text-symbols $T/res-gen -F $T/resources.ap_

# Each library's R, from its own R.txt with the final ids of the app's R.txt.
for d in $T/aar/*; do
    [ -s "$d/R.txt" ] && [ -d "$d/res" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" = com.lorvetec ] && continue
    out=$T/generated-sources/r/${pkg//.//}/R.java
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
        ($2 " " $3) in v { t[$2] = t[$2] "    public static final " $1 " " $3 " = " v[$2 " " $3] ";\n" }
        END {
            printf "package %s;\npublic final class R {\n", pkg
            for (k in t) printf "  public static final class %s {\n%s  }\n", k, t[k]
            print "}"
        }' $T/res-gen/R.txt "$d/R.txt" > "$out"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorvetec
EOF
