#!/usr/bin/env bash
# The app's start here: starts the replacement server (stubs/) on the sample data, then the start
# example, which launches MainActivity_ under Robolectric and prints the Home screen.
# `bash build/start.sh server` runs the server alone, in the foreground.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d node_modules/quran-json ] || npm ci --no-audit --no-fund
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
server=(java -cp "target/classes:$(cat target/cp.txt)" apiserver.ApiServer stubs/data)
if [ "${1:-}" = server ]; then exec "${server[@]}"; fi
"${server[@]}" &
trap 'kill $!' EXIT
until (exec 3<>/dev/tcp/localhost/8321) 2>/dev/null; do sleep 0.2; done
mvn -q surefire:test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
