#!/bin/sh
# Builds the native stand-ins (libcocos2djs.so, libpwsdk.so) with gcc for this machine.
# Usage: build.sh JAVA_HOME OUTPUT_DIR
set -e
jdk="$1"; out="$2"; src="$(dirname "$0")"
mkdir -p "$out"
for lib in cocos2djs pwsdk; do
	gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$lib.so" "$src/$lib.c"
done
