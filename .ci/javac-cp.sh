#!/bin/sh
# Prints the compile class path of the build for a plain javac: the jars Maven resolved, each AAR's classes.
cd "$(dirname "$0")/.." || exit 1
cp=$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | tr '\n' ':')
for j in target/aar-x/*/classes.jar target/aar-x/*/libs/*.jar; do [ -f "$j" ] && case "$j" in target/aar-x/test-*) ;; *) cp="$cp$j:";; esac; done
echo "${cp%:}"
