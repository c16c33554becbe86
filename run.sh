#!/usr/bin/env bash
# Builds the MIDlet and the stand-ins, starts the game-server stand-in on 127.0.0.1 and runs
# MenuMidlet in MicroEmulator's window (under Xvfb when there is no display).
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install && mvn -B -q -DskipTests package
java -cp stubs/target/stubs.jar GameServerStub &
trap 'kill $!' EXIT
ME=$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
X=; [ -n "$DISPLAY" ] || X="xvfb-run -a"
$X java -cp $ME:stubs/target/stubs.jar org.microemu.app.Main --appclasspath target/mafia.jar MenuMidlet --propertiesjad MenuMidlet.jad
