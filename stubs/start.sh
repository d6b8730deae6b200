#!/usr/bin/env bash
# Starts the program with a local IMAP server that stands in for the mail providers: GreenMail
# (greenmail-standalone, fetched from Maven Central) on 127.0.0.1, IMAPS on 993 and IMAP on 3143,
# with one account for each provider. stubs/hosts points the providers' host names at this machine.
# The server stops when the program exits. Needs the jar of `mvn package`; ports below 1024 need root.
set -eu
cd "$(dirname "$0")/.."
server=target/greenmail-standalone-2.1.5.jar
[ -f "$server" ] || mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
	-Dartifact=com.icegreen:greenmail-standalone:2.1.5 -DoutputDirectory=target
java -Dgreenmail.imaps.hostname=127.0.0.1 -Dgreenmail.imaps.port=993 \
	-Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port=3143 -Dgreenmail.api.hostname=127.0.0.1 \
	-Dgreenmail.users=ann:secret@gmail.com,bob:secret@yahoo.com,cy:secret@outlook.com \
	-Dgreenmail.users.login=email -jar "$server" > target/greenmail.log 2>&1 &
trap "kill $!" EXIT
java -Djdk.net.hosts.file=stubs/hosts '-Dmail.imaps.ssl.trust=*' -Dmail.imaps.ssl.checkserveridentity=false \
	-jar target/eml-converter.jar
