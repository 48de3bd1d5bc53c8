#!/usr/bin/env bash
# Android resources for the Maven build (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied the AARs to target/aars/{main,test}):
#  1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (main) or target/test-classes (test);
#  2. patches two things Debian's old aapt rejects: <id name="x"/> and the API 31 attr android:lStar;
#  3. merges a manifest: the app's, plus the <application> children of the test AARs' manifests
#     (ui-test-manifest's ComponentActivity, androidx.test's bootstrap activities);
#  4. runs aapt once: R.java for the app and every library package (same ids) and target/resources.ap_;
#  5. writes Robolectric's target/test-classes/com/android/tools/test_config.properties.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
PKG=com.velvito.app
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip perl; do
  command -v $tool >/dev/null || { echo "android-res.sh: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f $FW ] || { echo "android-res.sh: $FW missing (apt-get install -y android-framework-res)" >&2; exit 1; }

X=$T/aar
GEN=$T/generated-sources/r
OUT=$T/android
mkdir -p "$X" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S "$BASE/src/main/res")
pkgs=()
test_manifests=()
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"
      unzip -qo "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$classes"
      done
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
          s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g' {} +
      fi
      touch "$d/.done"
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(perl -0777 -ne 'print $1 if /<manifest\b[^>]*?\bpackage="([^"]+)"/s' "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != $PKG ] && pkgs+=("$p")
    [ $scope = test ] && test_manifests+=("$d/AndroidManifest.xml")
  done
done

# The app's manifest with the test AARs' <application> children added (tools: attributes dropped).
perl -0777 -e '
  my ($app, @libs) = @ARGV; local $/;
  open my $f, "<", $app or die "$app: $!"; my $m = <$f>;
  my $extra = "";
  for my $lib (@libs) {
    open my $g, "<", $lib or die "$lib: $!"; my $s = <$g>;
    $extra .= "$1\n" if $s =~ m{<application\b[^>]*?(?<!/)>(.*?)</application>}s;
  }
  $extra =~ s{\s+tools:[\w-]+="[^"]*"}{}g;
  $extra =~ s{\$\{applicationId\}}{'$PKG'}g;
  $m =~ s{</application>}{$extra    </application>} or die "no </application> in $app";
  print $m;' "$BASE/src/main/AndroidManifest.xml" "${test_manifests[@]}" > "$OUT/AndroidManifest.xml"

rm -rf "$GEN"; mkdir -p "$GEN"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$OUT/AndroidManifest.xml" -I $FW "${res[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
