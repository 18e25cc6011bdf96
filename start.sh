#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) and shows the screen that ends up in front: its
# text on stdout and, where Robolectric's native graphics run (x86_64), target/screen.png.
# Arguments: notification extras as key=value (target, surah, ayat), then steps: click=<view id
# name, menu item id or shown text>, type=<search text>, back. Example:
#   ./start.sh target=activity_quran surah=36 ayat=12
cd "$(dirname "$0")"
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
IFS='|'
exec mvn -q -B test -Dtest=AppLauncher -Drobolectric.graphicsMode=$mode "-Dstart.args=$*"
