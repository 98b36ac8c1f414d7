#!/bin/sh
# Usage: host/start.sh OUT_DIR WORKSPACE [extra java -D args...]
# Starts the workbench that host/assemble.py wrote into OUT_DIR.
set -e
if [ $# -lt 2 ]; then
  echo "usage: $0 OUT_DIR WORKSPACE [extra java -D args...]" >&2
  exit 2
fi
mkdir -p "$2"
# Eclipse reads relative -configuration/-data against its install folder, so pass absolute ones.
out=$(cd "$1" && pwd)
ws=$(cd "$2" && pwd)
shift 2
launcher=$(ls "$out"/plugins/org.eclipse.equinox.launcher_*.jar | head -n 1)
export GTK_THEME=Adwaita NO_AT_BRIDGE=1
exec java "$@" -jar "$launcher" -configuration "$out/configuration" -data "$ws" -consoleLog -nosplash -clean
