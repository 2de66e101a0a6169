#!/usr/bin/env bash
# Builds the mod and starts it in the stand-in host; console lines are read from standard input (try: help).
set -euo pipefail
cd "$(dirname "$0")"
export JAVA_HOME="${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}"
mvn -q -B -DskipTests package >&2
mkdir -p run
cd run
exec "$JAVA_HOME/bin/java" -cp "../mod/target/classes:$(cat ../mod/target/classpath.txt)" host.Launcher
