#!/usr/bin/env bash
# Links the sources that are in the build into $1: every .java/.kt file under src/main/java and
# stubs/sdk, less those listed in build/not-built.txt (paths from the repository root).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out="$1"
rm -rf "$out" && mkdir -p "$out"
cd "$root"
find src/main/java $([ -d stubs/sdk ] && echo stubs/sdk) -type f \( -name '*.java' -o -name '*.kt' \) | sort \
  | grep -vxF -f <(grep -v '^\s*#' build/not-built.txt | sed '/^\s*$/d') \
  | while read -r f; do
      case "$f" in src/main/java/*) rel=${f#src/main/java/} ;; *) rel=${f#stubs/sdk/} ;; esac
      mkdir -p "$out/$(dirname "$rel")" && ln -s "$root/$f" "$out/$rel"
    done
