#!/bin/sh
# Stand-in for the app's backend, which can't be had: compiles the replacement server
# (stubs/backend/backend/*.java, JDK and Gson only) and starts it on 127.0.0.1 unless it is
# running already. Usage: stubs/backend/start.sh [PORT] [DATA_FILE]
set -e
cd "$(dirname "$0")/../.."
PORT="${1:-8099}"
DATA="${2:-}"
if curl -fs "http://127.0.0.1:$PORT/_backend/health" >/dev/null 2>&1; then
  echo "backend already running on http://127.0.0.1:$PORT"
  exit 0
fi
GSON="${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar}"
OUT="${BACKEND_OUT:-target/backend}"
mkdir -p "$OUT/classes"
javac -nowarn -encoding UTF-8 --release 17 -d "$OUT/classes" -cp "$GSON" stubs/backend/backend/*.java
if [ -n "$DATA" ]; then set -- --port "$PORT" --data "$DATA"; else set -- --port "$PORT"; fi
nohup java -cp "$OUT/classes:$GSON" backend.BackendServer "$@" > "$OUT/backend.log" 2>&1 &
echo $! > "$OUT/backend.pid"
for i in 1 2 3 4 5 6 7 8 9 10; do
  if curl -fs "http://127.0.0.1:$PORT/_backend/health" >/dev/null 2>&1; then
    echo "backend started on http://127.0.0.1:$PORT (pid $(cat "$OUT/backend.pid"), log $OUT/backend.log)"
    exit 0
  fi
  sleep 0.5
done
echo "backend did not start; see $OUT/backend.log" >&2
exit 1
