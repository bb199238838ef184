#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend) and the app under Robolectric, its host here, from
# the launcher. With a phone number, the app's sign-up form is filled in and sent with it.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/backend/Backend.java 8088 &
backend=$!
trap 'kill $backend' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8088) 2>/dev/null; do sleep 0.2; done
mvn -q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dphone="${1:-}"
