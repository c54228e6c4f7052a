#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips the AARs that maven-dependency-plugin listed (classes of
# main ones into target/classes, test-only ones into target/test-classes) and compiles the
# resources with aapt into R sources and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
# Drop what an earlier run unzipped, so classes of an older version do not linger
[ -f $t/aar-files.txt ] && (cd $t && xargs -d '\n' rm -f < aar-files.txt)
rm -rf $t/aar $t/generated-r $t/aar-files.txt
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-r
res=(-S src/main/res)
pkgs=()
for aar in $(tr ':' ' ' < $t/aar-all.txt); do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    out=test-classes
    grep -qF "$aar" $t/aar-main.txt && out=classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d $t/$out
        unzip -Z1 "$jar" | grep -v '/$' | sed "s|^|$out/|" >> $t/aar-files.txt
    done
    if [ $out = classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # androidx.cardview keeps the R.java that the project ships
        [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" \
    -A src/main/assets -J $t/generated-r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
