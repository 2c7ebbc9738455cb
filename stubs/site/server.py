#!/usr/bin/env python3
"""Stand-in for the community site, so that the app can be tried and tested on this machine.

Python 3 standard library only: python3 stubs/site/server.py [port [data file]]
(port 8080 and data.json beside this file by default; the data is read anew for every request).
  /?&file=forums           the page of that link in the data: {"subject": html, "items": [...]}
  /?&op=login&username=..&password=..   {"sid": ...} for a user of the data, else 403
  &sid=...                 a session from the login; pages marked "member" answer 403 without one,
                           and pm lists the messages sent to that session's user
  /name.png                the image files beside this file
A refused or unknown request answers 403 or 404 with a message text.
"""
import json
import os
import re
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")
sessions = {}  # sid -> user name


class Site(BaseHTTPRequestHandler):
    def answer(self, code, body, kind="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/":
            path = os.path.join(HERE, os.path.basename(url.path))
            if not (path.endswith(".png") and os.path.isfile(path)):
                return self.answer(404, "没有这个文件")
            with open(path, "rb") as f:
                return self.answer(200, f.read(), "image/png")

        with open(DATA, encoding="utf-8") as f:
            data = json.load(f)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        if args.get("op") == "login":
            password = data["users"].get(args.get("username"))
            if password is None or password != args.get("password"):
                return self.answer(403, "会员名或密码不正确")
            sid = secrets.token_hex(8)
            sessions[sid] = args["username"]
            return self.answer(200, json.dumps({"sid": sid}))

        link = re.sub(r"&sid=[^&]*", "", url.query)
        page = data["pages"].get(link)
        if page is None:
            return self.answer(404, "没有这个页面")
        user = sessions.get(args.get("sid"))
        if page.get("member") and user is None:
            return self.answer(403, "请先登录")
        if link == "&file=pm":
            page = dict(page, items=[m for m in data["messages"] if m["to"] == user])
        self.answer(200, json.dumps(page, ensure_ascii=False), "application/json; charset=utf-8")


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Site).serve_forever()
