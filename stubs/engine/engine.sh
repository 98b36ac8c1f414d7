#!/bin/sh
# STAND-IN for the debug engine: runs stubs/engine (built by the README's build) against the
# plug-in's server. Settings: -Dcom.pridefen.iorFile=... via ENGINE_OPTS, same default as the plug-in.
root=$(cd "$(dirname "$0")/../.." && pwd)
exec java $ENGINE_OPTS -cp "$root/target/test-classes:$root/target/classes:$root/target/classes/lib/*" com.pridefen.engine.Engine "$@"
