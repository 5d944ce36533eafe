#!/usr/bin/env bash
# Starts the app: MainActivity in Robolectric (its host) against the backend replacement.
# Steps come from standard input, one a line (see start/Start.java); `tv` as the argument runs it
# on a television instead of a phone; e.g.
#   printf 'tap Continue as guest\nwait 2\n' | stubs/start/start.sh [tv]
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2
mkdir -p target/tmp
exec java -Ddevice="${1:-phone}" -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir="$PWD/target/tmp" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" org.junit.runner.JUnitCore start.Start
