#!/bin/bash
# Starts the dictionary after `mvn package`: bash mdic.sh [workspace folder, default ./workspace]
# Lays out the Equinox configuration from the built bundle and its dependency jars, puts the
# shipped Szilva dictionary into the workspace's DATA project when absent, and runs the
# application; under Xvfb when there is no display.
set -e
cd "$(dirname "$0")"
mkdir -p "${1:-workspace}/DATA"
WORKSPACE=$(cd "${1:-workspace}" && pwd)
TARGET=$PWD/jp.norletor.cecilcat.mdic/target
for f in jp.norletor.cecilcat.mdic/data/szilva.xml jp.norletor.cecilcat.mdic/data/sort.xsl; do
  cp -n "$f" "$WORKSPACE/DATA/"
done
mkdir -p "$TARGET/configuration"
BUNDLES=
for jar in "$TARGET"/lib/*.jar "$TARGET"/jp.norletor.cecilcat.mdic-*[0-9].jar; do
  case $(basename "$jar") in
    org.eclipse.osgi-*) continue ;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
    org.eclipse.core.runtime-*) start=@start ;;
    *) start= ;;
  esac
  BUNDLES="$BUNDLES${BUNDLES:+,}reference:file:$jar$start"
done
cat > "$TARGET/configuration/config.ini" <<INI
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
org.osgi.framework.system.capabilities.extra=eclipse.swt;image.format="svg";version:Version="1.0"
INI
RUN=(java -jar "$TARGET"/lib/org.eclipse.osgi-*.jar -configuration "$TARGET/configuration"
  -data "$WORKSPACE" -application jp.norletor.cecilcat.mdic.application -consoleLog -nosplash)
if [ -z "$DISPLAY" ]; then
  exec xvfb-run -a -s "-screen 0 1024x768x24" "${RUN[@]}"
fi
exec "${RUN[@]}"
