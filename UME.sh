#!/bin/sh
# Starts UME from its own folder; Config > Max memory for runtime rewrites the MAXMEM line.
cd "$(dirname "$0")"
MAXMEM=512M
exec java -Xmx$MAXMEM -jar lib/UME.jar "$@"
