#!/usr/bin/env bash
# Start/stop entry of the backend stand-in (stub.backend.Backend in stubs/java), which stands in
# for the SDK vendor's servers because those can't be had. It serves 127.0.0.1 only: HTTPS on 443
# (needs root) and the gRPC decode service over TLS on 50051, from the data in stubs/data.
# Usage: bash stubs/backend.sh start|stop
# start runs `mvn -B -q test-compile` first when target/ lacks the backend's classes, the test
# class path or the key store, then runs the backend in the background (pid in
# target/stubs/backend.pid, its output in target/stubs/backend.log). stop ends it. Tests start
# their own backend in-process, so stop this one before running them.
set -euo pipefail
cd "$(dirname "$0")/.."
pid_file=target/stubs/backend.pid
log=target/stubs/backend.log

running() {
    [ -f "$pid_file" ] && kill -0 "$(cat "$pid_file")" 2>/dev/null
}

case "${1:-}" in
start)
    if running; then
        echo "backend stand-in already running (pid $(cat "$pid_file"), log $log)"
        exit 0
    fi
    if [ ! -f target/test-classes/stub/backend/Backend.class ] \
            || [ ! -f target/test-classpath.txt ] || [ ! -f target/stubs/backend.p12 ]; then
        mvn -B -q test-compile
    fi
    java -cp "target/classes:target/test-classes:$(cat target/test-classpath.txt)" \
        stub.backend.Backend stubs/data target/stubs/backend.p12 > "$log" 2>&1 &
    echo $! > "$pid_file"
    for _ in $(seq 1 150); do
        if grep -q "^\[backend\] grpc :" "$log"; then
            cat "$log"
            echo "backend stand-in running (pid $(cat "$pid_file"), log $log)"
            exit 0
        fi
        if ! running; then
            cat "$log"
            rm -f "$pid_file"
            echo "backend stand-in failed to start" >&2
            exit 1
        fi
        sleep 0.2
    done
    echo "backend stand-in did not come up in 30 s, see $log" >&2
    exit 1
    ;;
stop)
    if ! running; then
        rm -f "$pid_file"
        echo "backend stand-in not running"
        exit 0
    fi
    pid=$(cat "$pid_file")
    kill "$pid"
    for _ in $(seq 1 50); do
        kill -0 "$pid" 2>/dev/null || break
        sleep 0.2
    done
    rm -f "$pid_file"
    echo "backend stand-in stopped"
    ;;
*)
    echo "usage: bash stubs/backend.sh start|stop" >&2
    exit 2
    ;;
esac
