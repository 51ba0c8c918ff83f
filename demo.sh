#!/usr/bin/env bash
# The start: runs the demo app under Robolectric against the backend stand-in and performs each TAP
# (a demo handler name such as onNext, startLogin, startPay, or a view id name such as tv_agree).
# Example: ./demo.sh onNext tv_agree startLogin getDeviceCode startPay
# Screens are saved as target/demo/NN-TAP.png. DEMO_SECONDS sets how long each tap runs (default 6).
set -e
cd "$(dirname "$0")"
exec mvn -q -B test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Ddemo.taps="$*" -Ddemo.seconds="${DEMO_SECONDS:-6}"
