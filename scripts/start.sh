#!/usr/bin/env bash
# Starts the vendor server stand-in on this machine, then runs the app under Robolectric from its
# launcher (src/start/java/.../StartApp.java); screenshots land in target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${VENDOR_PORT:-18765}
java stubs/server/VendorServer.java "$port" stubs/server/config.properties &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
mvn -q test -Pstart -Dvendor.server="http://127.0.0.1:$port/"
