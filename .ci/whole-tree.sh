#!/bin/sh
# Compiles every file of src/main/java (but those the README names as left out) with stubs/ and the
# generated R against the build's class path; prints the error count, keeps the list in target/.
cd "$(dirname "$0")/.." || exit 1
out=${WT_OUT:-target/whole-tree}; rm -rf $out; mkdir -p $out/classes
sed -n '/^## Left out/,/^## /p' README.md | grep -o 'src/main/java/[^`]*\.java' | sort -u > $out/left-out.txt
find src/main/java stubs target/generated-sources/r -name "*.java" 2>/dev/null | sort | grep -vxFf $out/left-out.txt > $out/sources.txt
javac -nowarn -Xmaxerrs 1000000 -encoding UTF-8 --release 17 -proc:none -d $out/classes -cp "$(sh .ci/javac-cp.sh)" @$out/sources.txt > $out/errors.txt 2>&1
n=$(grep -c ': error:' $out/errors.txt)
echo "javac errors when the whole tree is compiled: $n (list: $out/errors.txt)"
