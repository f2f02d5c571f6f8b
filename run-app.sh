#!/bin/bash
# Starts the app from its launcher under Robolectric, with the app-server stand-in (stubs/server) running on this
# machine, and prints what each screen it reaches shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
