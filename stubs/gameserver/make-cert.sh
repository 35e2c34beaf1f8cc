#!/usr/bin/env bash
# Makes the stand-in game server's self-signed certificate (once) for the hosts the request
# classes name, in a key store the server serves with and the JVM trusts (javax.net.ssl.trustStore).
set -e
dir=${1:-target/gameserver}
mkdir -p "$dir"
[ -f "$dir/gameserver.jks" ] && exit 0
hosts=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i}' "$(dirname "$0")/hosts")
keytool -genkeypair -noprompt -alias gameserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=account.game.example" -ext "SAN=$hosts,ip:127.0.0.1" \
  -keystore "$dir/gameserver.jks" -storepass changeit -keypass changeit
