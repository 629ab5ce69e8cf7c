#!/usr/bin/env bash
# Android build steps Maven has no plugin for; the pom runs it (antrun, phase generate-sources) as
#   android-res.sh <basedir> <build dir>
# Input : <build dir>/aar-files/*.aar and test-aar-files/*.aar (maven-dependency-plugin:copy-dependencies),
#         <build dir>/jar-files/*.jar (plain jars on the old support library, jetified into classes/)
# Output: <build dir>/aars/<aar>/            exploded AARs (aapt1-compatible res, jetified if needed)
#         <build dir>/classes/               + every AAR's classes.jar and libs/*.jar (so javac and
#                                              surefire see them: Maven puts no AAR on a class path)
#         <build dir>/test-classes/          + test AARs' classes (androidx.test:monitor for Robolectric)
#         <build dir>/resources.ap_          aapt (Debian's aapt1, API 29 framework-res.apk) output
#         <build dir>/generated-sources/r/   R.java of the manifest package + one R per other package
#         <build dir>/test-classes/com/android/tools/test_config.properties   for Robolectric
# Env: EXTRA_R_PACKAGES (R classes the app imports besides its own), R_CLASSES=subclass|copies,
#      JETIFIER_CLASSPATH (jetifier-processor class path; only needed if an AAR uses android.support),
#      AAPT, ANDROID_FRAMEWORK_RES, AAPT1_COMPAT=0 (skip the res rewrites below, to see aapt1's errors).
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=$(mkdir -p "${2:?build dir}" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
AP=$OUT/resources.ap_
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-com.example.cityriverchiefoffice butterknife com.wang.avi}
R_CLASSES=${R_CLASSES:-subclass}

for t in "$AAPT" unzip java; do
  command -v "$t" >/dev/null || { echo "$t not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# AAR res/ is raw XML written for aapt2; rewrite the aapt2-only forms aapt1 rejects:
#  <id name="x"/>  -> <item type="id" name="x"/>            (aapt1: "Found tag id where item is expected")
#  <attr format="float" name="android:alpha"/> in a declare-styleable -> <attr name="android:alpha"/>
#                                     (aapt1: 'Attribute "android:alpha" has already been defined')
#  "@id/x" naming an id declared further down a layout -> "@+id/x"
#                                     (aapt1: "No resource found that matches the given name (at 'checkedButton' with value '@id/x')")
aapt1_compat() {
  [ -d "$1/res" ] && [ "${AAPT1_COMPAT:-1}" != 0 ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$1/res" -type f -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#"@id/#"@+id/#g'
}
explode_one() { # <aar> <dir>
  rm -rf "$2"; mkdir -p "$2"; unzip -q -o "$1" -d "$2"; aapt1_compat "$2"; touch "$2/.exploded"
}
uses_support_lib() { # <exploded dir>
  # androidx itself keeps a few android.support.v4.* classes (AIDL, ResultReceiver): not a candidate
  case $(basename "$1") in androidx.*|com.google.android.material.*) return 1;; esac
  # (no grep -q on a pipe: under pipefail its early exit makes unzip die of SIGPIPE = "no match")
  [ "$(unzip -p "$1/classes.jar" '*.class' 2>/dev/null | grep -c -a -F 'android/support/')" -gt 0 ] && return 0
  grep -r -q -F 'android.support.' "$1/AndroidManifest.xml" "$1/res" 2>/dev/null
}
unzip_classes() { # <exploded dir> <classes dir>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

# --- 1: explode AARs (dir names carry group, artifact and version, so an existing dir is current);
#        drop dirs of AARs no longer in the build; jetify the ones still on the old support library
# (floatingsearchview 2.1.1, datetimepicker 0.0.2, viewpropertyobjectanimator 1.2.0 name
#  android.support.* types; the app uses androidx. Gradle would jetify them: so do we, with
#  jetifier-processor, whose class path the pom passes in JETIFIER_CLASSPATH.)
changed=0; stale=0
jetify_args=(); jetify_dirs=()
sync_aars() { # <dir with *.aar> <exploded root> [jetify]
  local src=$1 root=$2 f d
  mkdir -p "$root"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d=$root/$(basename "$f" .aar)
    [ -f "$d/.exploded" ] && continue
    explode_one "$f" "$d"; changed=1
    if [ "${3:-}" = jetify ] && uses_support_lib "$d"; then
      jetify_args+=("$f" "$OUT/aar-files-jetified/$(basename "$f")"); jetify_dirs+=("$d")
    fi
  done
  for d in "$root"/*/; do
    [ -d "$d" ] || continue; d=${d%/}
    if [ ! -e "$src/$(basename "$d").aar" ]; then rm -rf "$d"; changed=1; stale=1; fi
  done
}
sync_aars "$OUT/aar-files" "$AARS" jetify
sync_aars "$OUT/test-aar-files" "$OUT/test-aars"
if [ ${#jetify_args[@]} -gt 0 ]; then
  [ -n "${JETIFIER_CLASSPATH:-}" ] || { echo "JETIFIER_CLASSPATH not set, needed for ${jetify_args[*]}" >&2; exit 1; }
  java -cp "$JETIFIER_CLASSPATH" "$BASE/scripts/Jetify.java" "${jetify_args[@]}"
  for d in "${jetify_dirs[@]}"; do explode_one "$OUT/aar-files-jetified/$(basename "$d").aar" "$d"; done
fi

# --- 2: AAR classes onto the class paths (javac and surefire both read target/classes) -----------
# An AAR left the build: its classes must go too. Wipe both class dirs; this script runs before
# resources:* and compiler:*, which then refill them (javac recompiles what lost its .class).
if [ $stale = 1 ]; then rm -rf "$OUT/classes" "$OUT/test-classes"; fi
mkdir -p "$OUT/classes" "$OUT/test-classes"
if [ $changed = 1 ] || [ ! -f "$OUT/classes/.aar-classes" ] || [ ! -f "$OUT/test-classes/.aar-classes" ]; then
  for d in "$AARS"/*/; do unzip_classes "${d%/}" "$OUT/classes"; done
  for d in "$OUT"/test-aars/*/; do if [ -d "$d" ]; then unzip_classes "${d%/}" "$OUT/test-classes"; fi; done
  touch "$OUT/classes/.aar-classes" "$OUT/test-classes/.aar-classes"
fi

# --- 2b: plain jars on the old support library (Glide 3): jetified, then into target/classes ----------
for j in "$OUT"/jar-files/*.jar; do
  [ -e "$j" ] || continue
  done_mark=$OUT/classes/.jetified-$(basename "$j")
  [ -f "$done_mark" ] && continue
  [ -n "${JETIFIER_CLASSPATH:-}" ] || { echo "JETIFIER_CLASSPATH not set, needed for $j" >&2; exit 1; }
  java -cp "$JETIFIER_CLASSPATH" "$BASE/scripts/Jetify.java" "$j" "$OUT/jar-files-jetified/$(basename "$j")"
  unzip -q -o "$OUT/jar-files-jetified/$(basename "$j")" -d "$OUT/classes"
  rm -f "$OUT/classes/META-INF/MANIFEST.MF"
  touch "$done_mark"
done

# --- 3: aapt -------------------------------------------------------------------------------------
# -S order = precedence (aapt1: first match wins): the app first, then the AARs.
res_args=(-S "$BASE/src/main/res")
aar_pkgs=()
for d in $(ls -d "$AARS"/*/ 2>/dev/null | LC_ALL=C sort); do
  d=${d%/}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && aar_pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
# R classes are needed for the app's extra packages + every AAR package whose R some AAR class uses
# (AAR classes.jar ship without R classes; their code does getstatic <pkg>/R$styleable.X etc.)
all_classes=$(mktemp); trap 'rm -f "$all_classes"' EXIT
for j in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -p "$j" '*.class' 2>/dev/null || true; fi
done > "$all_classes"
r_pkgs=($EXTRA_R_PACKAGES)
for p in "${aar_pkgs[@]}"; do
  if grep -q -a -F "${p//.//}/R\$" "$all_classes"; then r_pkgs+=("$p"); fi
done
r_pkgs=($(printf '%s\n' "${r_pkgs[@]}" | LC_ALL=C sort -u))
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

FINAL_GEN=$GEN; GEN=$GEN.new
rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg + ${r_pkgs[*]} (R_CLASSES=$R_CLASSES)"
if [ "$R_CLASSES" = copies ]; then
  # plain aapt: a full copy of R.java (same ids) in every package
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
    -J "$GEN" -F "$AP" --extra-packages "$(IFS=:; echo "${r_pkgs[*]}")"
else
  # one R.java for the app package; in each other package R.<type> extends it (static fields are
  # inherited: javac still inlines the constants, the JVM resolves getstatic through the superclass)
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
    -J "$GEN" -F "$AP"
  main_r=$GEN/${app_pkg//.//}/R.java
  sed -i 's/^\(    public static\) final class /\1 class /' "$main_r"
  types=$(sed -n 's/^    public static class \([A-Za-z_]*\) {.*/\1/p' "$main_r")
  for p in "${r_pkgs[@]}"; do
    [ "$p" = "$app_pkg" ] && continue
    mkdir -p "$GEN/${p//.//}"
    {
      echo "/* generated by scripts/android-res.sh: the ids of $app_pkg.R */"
      echo "package $p;"
      echo "public final class R {"
      echo "    private R() {}"
      for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t {}"; done
      echo "}"
    } > "$GEN/${p//.//}/R.java"
  done
fi

# replace the R sources only if they changed, so maven-compiler-plugin has nothing to recompile
if [ -d "$FINAL_GEN" ] && diff -r -q "$GEN" "$FINAL_GEN" >/dev/null 2>&1; then
  rm -rf "$GEN"
else
  rm -rf "$FINAL_GEN"; mv "$GEN" "$FINAL_GEN"
fi

# --- 4: Robolectric build-system API (org.robolectric.internal.DefaultManifestFactory) ------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$app_pkg
PROPS
