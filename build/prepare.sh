#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs onto the class paths, point
# arouter-api at androidx, and let Debian's aapt make R and the resource APK that Robolectric reads.
# Arguments: <build dir> <framework-res.apk> <asm class path>
set -euo pipefail
target=$1 framework=$2 asm=$3
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aars/unpacked
mkdir -p "$target/classes" "$target/test-classes" "$unpacked"

unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    [ -f "$dir/.done" ] && return 0
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    local jars=() jar
    [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && jars+=("$jar"); done
    for jar in "${jars[@]}"; do
        if [[ $name == arouter-api-* ]]; then
            java -cp "$asm" "$root/build/Bytecode.java" remap "$jar" "$out"
        else
            unzip -qq -o "$jar" -x "META-INF/*" -d "$out" 2>/dev/null || [ $? -eq 11 ]
        fi
    done
    touch "$dir/.done"
}

for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

# Resources of every main AAR with a non-empty res, and the packages whose code reads its own R.
res_args=() packages=(app com.google.android.material)
for aar in "$target"/aars/main/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/r-symbols"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$target/r-symbols" -F "$target/resources.apk"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.brimelio.print
PROPS
