#!/bin/bash
# Runs CMD ARGS... with the replacement park/geocoding server (stubs/server/ParkServer.java) up on 127.0.0.5:80, then stops it.
root=$(cd "$(dirname "$0")/.." && pwd)
pidfile=$root/target/park-server.pid
log=$root/target/park-server.log
up() { (exec 3<>/dev/tcp/127.0.0.5/80) 2>/dev/null; }
mkdir -p "$root/target"
old=$(cat "$pidfile" 2>/dev/null)
if [ -n "$old" ] && ps -p "$old" -o args= | grep -q ParkServer; then
	kill "$old"
	while ps -p "$old" >/dev/null; do sleep 0.2; done
fi
if up; then
	echo "with-server.sh: something else listens on 127.0.0.5:80; stop it first" >&2
	exit 1
fi
java "$root/stubs/server/ParkServer.java" "$root/stubs/server" >"$log" 2>&1 &
pid=$!
echo $pid >"$pidfile"
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null; rm -f "$pidfile"' EXIT
for i in $(seq 60); do
	up && break
	if ! kill -0 $pid 2>/dev/null || [ $i = 60 ]; then
		echo "with-server.sh: ParkServer did not start:" >&2
		cat "$log" >&2
		exit 1
	fi
	sleep 0.5
done
"$@"
