#!/bin/bash
# Runs in generate-sources. target/aar/*.aar holds every AAR dependency (maven-dependency-plugin).
# 1) unzip each; its classes.jar and libs/*.jar go into target/classes (the compile and test class path);
# 2) make aapt2-era res readable by Debian's aapt 1 (same meaning): <id> -> <item type="id">, no format on
#    android: attrs inside styleables, forward "@id/" -> "@+id/" in layouts;
# 3) aapt links the app's res with every AAR's res against framework-res (API 29), writing R.java for
#    com.wxfg.pfdwj, for com.dravator.app and com.ethanhua.skeleton (same ids; the skeleton screen's
#    layout_shimmer lives in the app) and for each library package, and the resources
#    apk that Robolectric loads (target/app.ap_).
set -e
cd target
mkdir -p classes generated-sources/r
S=(); P=com.dravator.app:com.ethanhua.skeleton
for f in aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi; done
  if [ -d "$d"/res ]; then
    S+=(-S "$d"/res)
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)"
  fi
done
find aar -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
find aar -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
A=(); if [ -d ../src/main/assets ]; then A=(-A ../src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$P" -J generated-sources/r -F app.ap_
