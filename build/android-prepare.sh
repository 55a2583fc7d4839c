#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by maven-antrun-plugin (generate-sources).
# Needs Debian packages: aapt android-framework-res unzip.
#
#   android-prepare.sh unpack AAR_DIR CLASSES_DIR [RUNTIME_DIR]
#       AAR_DIR holds *.aar files copied there by maven-dependency-plugin (it cannot unpack them itself:
#       "No such archiver: 'aar'"). Each is unpacked to AAR_DIR/<file name without .aar>/, and its
#       classes.jar and libs/*.jar are unzipped into CLASSES_DIR; with RUNTIME_DIR, the AndroidX AARs'
#       go there instead (run time only: on the compile class path they would turn the synthetic views
#       of support-library fragments into AndroidX ones).
#
#   android-prepare.sh aapt AAR_DIR MANIFEST RES_DIR ASSETS_DIR GEN_DIR OUT_DIR
#       aapt (v1) over RES_DIR and the res/ of every AAR unpacked in AAR_DIR, linked against Debian's
#       framework-res.apk (API 29). Writes
#         GEN_DIR/<app package>/R.java  every resource, as aapt writes it
#         GEN_DIR/<lib package>/R.java  for every AAR package whose R.txt is non-empty (and every stubs/r/<package>.txt,
#                                       for stand-ins whose resources are in the app's res): the symbols that R.txt
#                                       lists, with the app's ids (build/r-from-symbols.awk; what the Android
#                                       Gradle plugin does; aapt's --extra-packages would put every symbol
#                                       into every package)
#         OUT_DIR/resources.ap_         compiled resources + binary manifest (Robolectric: android_resource_apk)
#         OUT_DIR/AndroidManifest.xml   the manifest Robolectric reads (android_merged_manifest)
#         OUT_DIR/assets/               (android_merged_assets)
#         OUT_DIR/R.txt                 every symbol with its id (aapt --output-text-symbols)
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

need() {
  for tool in "$@"; do
    if ! command -v "$tool" >/dev/null; then
      echo "android-prepare.sh: '$tool' missing: apt-get install -y aapt android-framework-res unzip" >&2
      exit 1
    fi
  done
}

unpack() {
  local aar_dir=$1 classes=$2 runtime=${3:-$2} aar dir jar to n=0
  need unzip
  mkdir -p "$classes" "$runtime"
  shopt -s nullglob
  for aar in "$aar_dir"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qq -o "$aar" -d "$dir"
    to=$classes
    case "$(basename "$dir")" in androidx.*) to=$runtime ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$to"; fi
    done
    n=$((n + 1))
  done
  shopt -u nullglob
  echo "android-prepare.sh: $n AARs from $aar_dir, classes -> $classes"
}

aapt_package() {
  local aar_dir=$1 manifest=$2 res=$3 assets=$4 gen=$5 out=$6 dir pkg
  need aapt
  if [ ! -f "$FRAMEWORK_RES" ]; then
    echo "android-prepare.sh: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2
    exit 1
  fi
  rm -rf "$gen" "$out"
  mkdir -p "$gen" "$out/assets"

  # -S order is precedence (first wins): the app, then the libraries, sorted for a stable build.
  local res_args=(-S "$res") lib_rtxt=()
  for dir in $(find "$aar_dir" -mindepth 1 -maxdepth 1 -type d | sort); do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    # AndroidX AARs are on the class path only for libraries compiled against them; their res would
    # clash with the support library's
    case "$(basename "$dir")" in androidx.*) continue ;; esac
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    # a library's classes.jar refers to <pkg>.R exactly when its R.txt lists symbols
    if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then
      lib_rtxt+=("$pkg=$dir/R.txt")
    fi
  done

  # stand-ins whose classes use their library's R: stubs/r/<package>.txt lists the symbols (R.txt form)
  local stub_rtxt
  for stub_rtxt in "$(dirname "$0")"/../stubs/r/*.txt; do
    if [ -f "$stub_rtxt" ]; then lib_rtxt+=("$(basename "$stub_rtxt" .txt)=$stub_rtxt"); fi
  done

  local asset_args=()
  if [ -d "$assets" ]; then
    asset_args=(-A "$assets")
    cp -r "$assets/." "$out/assets/"
  fi

  # -m: R.java under package directories; --auto-add-overlay: library -S dirs may add resources;
  # --no-version-vectors: leave vector drawables as they are (the support library draws them)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" \
    "${res_args[@]}" \
    "${asset_args[@]}" \
    -I "$FRAMEWORK_RES" \
    -J "$gen" \
    -F "$out/resources.ap_" \
    --output-text-symbols "$out"

  # library R classes, one per package (support-vector-drawable and animated-vector-drawable share one)
  local entry lib_pkg
  for lib_pkg in $(printf '%s\n' "${lib_rtxt[@]}" | cut -d= -f1 | sort -u); do
    local files=()
    for entry in "${lib_rtxt[@]}"; do
      if [ "${entry%%=*}" = "$lib_pkg" ]; then files+=("${entry#*=}"); fi
    done
    mkdir -p "$gen/${lib_pkg//.//}"
    awk -v pkg="$lib_pkg" -f "$(dirname "$0")/r-from-symbols.awk" "$out/R.txt" "${files[@]}" \
      > "$gen/${lib_pkg//.//}/R.java"
  done

  cp "$manifest" "$out/AndroidManifest.xml"
  echo "android-prepare.sh: aapt: $((${#res_args[@]} / 2)) res dirs, R.java for $(find "$gen" -name R.java | wc -l) packages, $out/resources.ap_ $(stat -c %s "$out/resources.ap_") bytes"
}

cmd=${1:-}
shift || true
case "$cmd" in
  unpack) unpack "$@" ;;
  aapt) aapt_package "$@" ;;
  *) echo "usage: $0 unpack AAR_DIR CLASSES_DIR | aapt AAR_DIR MANIFEST RES_DIR ASSETS_DIR GEN_DIR OUT_DIR" >&2; exit 2 ;;
esac
