#!/bin/bash
# Run by exec-maven-plugin (generate-sources) from the project basedir. Arg 1: ${java.home}
# Needs: target/aars/*.aar (from dependency:copy-dependencies), apt packages aapt + android-framework-res, gcc, unzip.
set -euo pipefail
JH=${1:-$JAVA_HOME}
FW=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/lib
RES=(); PKGS=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  # AAR code goes straight into target/classes (on compile + test classpath)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || [ -s "$d/R.txt" ]; then
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# one aapt run: merged resources -> target/app.ap_, R.java for the app + every library package
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/igamer.ap_
# JNI library
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/lib/libkeys.so src/main/jni/keys.c
# Stand-in servers (stubs/server): self-signed certificate for both names, the server's keystore, the JVM's
# truststore, and a hosts file pointing both names here (surefire argLine: jdk.net.hosts.file, javax.net.ssl.trustStore)
if [ ! -f $T/truststore.p12 ]; then
  rm -f $T/server.p12 $T/server.crt
  "$JH/bin/keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=games-api.example \
    -ext SAN=dns:games-api.example,dns:feedback.example \
    -storetype PKCS12 -keystore $T/server.p12 -storepass igamer -keypass igamer
  "$JH/bin/keytool" -exportcert -rfc -alias server -keystore $T/server.p12 -storepass igamer -file $T/server.crt
  "$JH/bin/keytool" -importcert -noprompt -alias server -file $T/server.crt \
    -storetype PKCS12 -keystore $T/truststore.p12 -storepass igamer
fi
printf '127.0.0.1 localhost games-api.example feedback.example\n' > $T/hosts
