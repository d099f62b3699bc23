#!/usr/bin/env bash
# Builds the robot and runs battles/MegaRobot.battle in the Robocode engine, from target/ as its
# home. Arguments go on to Robocode: -nodisplay prints the results table without a window.
set -e
cd "$(dirname "$0")"
mvn -q process-classes dependency:build-classpath -Dmdep.outputFile=target/robocode.classpath
cd target
exec java -Djava.security.manager=allow \
	--add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED \
	--add-opens=java.desktop/sun.awt=ALL-UNNAMED \
	--add-opens=java.desktop/javax.swing.text=ALL-UNNAMED \
	-DPAINTING=true -DROBOTPATH=robots \
	-cp "$(cat robocode.classpath)" robocode.Robocode -battle ../battles/MegaRobot.battle "$@"
