#!/usr/bin/env bash
# Starts the example host (stubs/: a single-player game with a console) on a quest folder:
#   ./run.sh <quest folder> [client language]     then type /solraria ... lines; end with Ctrl-D.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$here/target/classpath.txt" ]; then
    mvn -q -B -f "$here/pom.xml" package -DskipTests dependency:build-classpath \
        -Dmdep.outputFile="$here/target/classpath.txt" -Dmdep.includeScope=runtime >&2
fi
exec java ${JAVA_OPTS:-} -javaagent:"$here/target/solraria-1.0.0-loader.jar" \
    -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" net.minecraft.client.main.Main "$@"
