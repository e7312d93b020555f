#!/usr/bin/env bash
# Builds what the stand-ins need, called by the Maven build (process-test-resources):
# the native engine stand-in liblightIDSDK.so, the backend stand-in's TLS key store and the trust
# store that points the SDK at it, and the resource apk through which Robolectric reads the manifest.
# Usage: prepare.sh TARGET_DIR JAVA_HOME
set -euo pipefail
target=$1
jdk=$2
stubs=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$stubs")

mkdir -p "$target/native" "$target/stubs" "$target/test-classes/com/android/tools"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/liblightIDSDK.so" "$stubs/native/lightIDSDK.c"

keys="$target/stubs/backend.p12"
trust="$target/stubs/truststore.p12"
if [ ! -f "$trust" ]; then
    rm -f "$keys"
    hosts=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' "$stubs/hosts")
    "$jdk/bin/keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=sdk-vendor.example" -ext "SAN=dns:*.sdk-vendor.example${hosts},ip:127.0.0.1" \
        -storetype PKCS12 -keystore "$keys" -storepass changeit -keypass changeit
    "$jdk/bin/keytool" -exportcert -alias backend -keystore "$keys" -storepass changeit \
        -file "$target/stubs/backend.cer"
    "$jdk/bin/keytool" -importcert -noprompt -alias backend -file "$target/stubs/backend.cer" \
        -storetype PKCS12 -keystore "$trust" -storepass changeit
fi

aapt package -f -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/stubs/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/stubs/resources.ap_
android_custom_package=com.calmerel.lightidlib
PROPS
