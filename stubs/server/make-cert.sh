#!/bin/bash
# Stands in for the API hosts' public certificates: makes a self-signed key pair for stubs/server
# with every host in stubs/hosts as a subject alternative name, and a trust store holding only its
# certificate. Run by the build (pom.xml, generate-test-resources); skipped while the key store is
# newer than stubs/hosts. The same key pair in PEM is the XMPP stand-in's (stubs/prosody), for STARTTLS.
#   make-cert.sh <project dir>  ->  target/stub-server.jks (server), target/stub-trust.jks (clients),
#                                   target/stub-server.crt and .key (prosody)
set -e
base=${1:-.}
hosts=$base/stubs/hosts
ks=$base/target/stub-server.jks
ts=$base/target/stub-trust.jks
crt=$base/target/stub-server.crt
key=$base/target/stub-server.key
pw=changeit
log=$base/target/stub-cert.log   # keytool's output; see it when the build stops here
if [ -f "$ks" ] && [ -f "$ts" ] && [ -f "$key" ] && [ "$ks" -nt "$hosts" ]; then
  exit 0
fi
mkdir -p "$base/target"
rm -f "$ks" "$ts" "$crt" "$key" "$base/target/stub-server.cer" "$base/target/stub-server.p12"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$hosts")
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=mapi.ticketdesk.example, O=stub-server" -ext "san=${san}ip:127.0.0.1" \
  -keystore "$ks" -storetype JKS -storepass $pw -keypass $pw -noprompt >> "$log" 2>&1
keytool -exportcert -alias stub-server -keystore "$ks" -storepass $pw -file "$base/target/stub-server.cer" >> "$log" 2>&1
keytool -importcert -alias stub-server -file "$base/target/stub-server.cer" -keystore "$ts" \
  -storetype JKS -storepass $pw -noprompt >> "$log" 2>&1
keytool -importkeystore -srckeystore "$ks" -srcstorepass $pw -destkeystore "$base/target/stub-server.p12" \
  -deststoretype PKCS12 -deststorepass $pw -noprompt >> "$log" 2>&1
openssl pkcs12 -in "$base/target/stub-server.p12" -passin pass:$pw -nokeys -out "$crt" >> "$log" 2>&1
openssl pkcs12 -in "$base/target/stub-server.p12" -passin pass:$pw -nocerts -nodes -out "$key" >> "$log" 2>&1
