#!/usr/bin/env bash
# The start command: builds the library and the stand-ins, starts the backend stand-in, runs the
# example app (example/) under Robolectric with the camera stand-in and prints what happens, then
# prints what the backend stand-in served and stops it, also when a step fails.
# The app's API key and secret: EXAMPLE_API_KEY and EXAMPLE_API_SECRET (placeholders when unset).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
log=$target/stubs/backend.log

echo "== build"
# Maven's output is shown only when it fails (a quiet build still prints terminal escapes).
build=$(mvn -B -q test-compile 2>&1) || { echo "$build"; exit 1; }

# Robolectric reads the app's manifest through com/android/tools/test_config.properties; the
# example's copy comes first on the class path, so the example app runs with its own manifest.
mkdir -p "$target/example/com/android/tools"
aapt package -f -M "$root/example/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/example/resources.ap_"
cat > "$target/example/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/example/AndroidManifest.xml
android_resource_apk=$target/example/resources.ap_
android_custom_package=tw.com.renritia.sdk.lightsdk.example
PROPS

finish() {
    if [ -f "$log" ]; then
        echo "== what the backend stand-in served"
        tail -n +"$((served + 1))" "$log"
    fi
    bash stubs/backend.sh stop
}
served=0
trap finish EXIT
echo "== backend stand-in"
bash stubs/backend.sh start
served=$(wc -l < "$log")

echo "== example app"
java -Drobolectric.usePreinstrumentedJars=false \
    -Djava.library.path="$target/native" \
    -Djdk.net.hosts.file="$root/stubs/hosts" \
    -Djavax.net.ssl.trustStore="$target/stubs/truststore.p12" \
    -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "$target/example:$target/test-classes:$target/classes:$(cat "$target/test-classpath.txt")" \
    tw.com.renritia.sdk.lightsdk.example.ExampleRun 2>&1 \
    | grep --line-buffered -v '^\[Robolectric\] WARN: Android SDK .* requires Java'
