#!/usr/bin/env python3
"""Stand-in for the panel server, which can't be had here: serves player_api.php on 127.0.0.1
with the users and lists of panel.json beside it. Usage: python3 stubs/panel.py PORT"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(__file__), "panel.json")))


class Panel(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = dict(parse_qsl(url.query))
        name, action = query.get("username"), query.get("action")
        user = DATA["users"].get(name)
        if url.path != "/player_api.php" or (action is not None and action not in DATA["lists"]):
            self.send_response(404)
        elif user is None or user["password"] != query.get("password"):
            self.send_response(401)
        else:
            body = DATA["lists"][action] if action else {"user_info": dict(user, username=name)}
            self.send_response(200)
            self.send_header("Content-Type", "application/json")
            self.end_headers()
            return self.wfile.write(json.dumps(body).encode())
        self.end_headers()


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Panel).serve_forever()
