#!/usr/bin/env bash
# Runs a command with the API server stand-in up: makes a self-signed certificate for the host
# names the app calls, a hosts file mapping them to this machine and a trust store holding the
# certificate (all under target/stub-server), starts server.py on port 443, runs the command, and
# stops the server. Maven's tests pick the files up through the pom's test.net.args.
#   usage: stubs/server/run.sh mvn -B test
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
work="$root/target/stub-server"
names=(www.google.com service.example geo.example geoserver.example)
mkdir -p "$work/uploads"
if [ ! -f "$work/truststore.p12" ]; then
    san=$(printf 'DNS:%s,' "${names[@]}")
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=${names[1]}" \
        -addext "subjectAltName=${san%,}" -keyout "$work/key.pem" -out "$work/cert.pem" 2> /dev/null
    keytool -importcert -noprompt -alias stub-server -file "$work/cert.pem" \
        -keystore "$work/truststore.p12" -storetype PKCS12 -storepass changeit > /dev/null 2>&1
fi
printf '127.0.0.1 %s\n' "${names[@]}" > "$work/hosts"
python3 "$here/server.py" "$work/cert.pem" "$work/key.pem" "$work/uploads" 2> "$work/server.log" &
server=$!
trap 'kill $server 2> /dev/null || true' EXIT
for _ in $(seq 50); do
    (exec 3<> /dev/tcp/127.0.0.1/443) 2> /dev/null && break
    sleep 0.1
done
"$@"
