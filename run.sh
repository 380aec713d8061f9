#!/usr/bin/env bash
# The start: builds the stand-ins and the mod, then plays the stand-in game from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory -cp "target/classes:$(cat target/classpath.txt)" standin.Runner run
