#!/usr/bin/env python3
"""Stand-in content server for the theme app's outside servers (api.themestore.example,
util.themes.example, api.c.starcom.example, soft.vendor.example, images.example).

Everything is computed from catalogue.json beside it: Star.Get, Star.List, Star.Wallpaper,
the photo, news, video and music lists (paged), Update, the images (a PNG of the size the
URL's suffix asks for) and the apk files. POSTs (the view and download counts) are recorded
and listed at /_posts. stubs/hosts points the host names at 127.0.0.1.

Usage: python3 stubs/server.py [port]   (default 80)
"""
import json
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = json.load(open(os.path.join(HERE, "catalogue.json"), encoding="utf-8"))
API = "http://api.themestore.example/extra.php"
IMAGES = "http://images.example"
LIST_TYPES = {"Photo": "photo", "News": "news", "Vedio": "vedio", "Music": "music"}
POSTS = []
POSTS_LOCK = threading.Lock()


def star(name):
    return next((s for s in CATALOGUE["stars"] if s["name"] == name), None)


def cover(s):
    return "%s/star/%s.jpg" % (IMAGES, quote(s["name"]))


def feature_url(s, kind):
    return "%s?do=Star.%s&star=%s" % (API, kind, quote(s["name"]))


def features(s):
    out = []
    for f in s["features"]:
        kind = next((k for k, v in LIST_TYPES.items() if v == f[0]), None)
        out.append({"type": f[0], "title": f[1], "cover": "%s/feature/%s.jpg" % (IMAGES, f[0]),
                    "dataurl": f[2] if len(f) > 2 else feature_url(s, kind)})
    return out


def page_of(items, page):
    size = CATALOGUE["page_size"]
    total = max(1, (len(items) + size - 1) // size)
    return items[(page - 1) * size:page * size], total


def wallpaper_item(resid, title, cate_id=True):
    item = {"resid": resid, "tag": "", "desc": title, "username": "star", "is_dyn": "0",
            "downnum": "0", "thumb": "%s/wp/%s.jpg" % (IMAGES, quote(resid)),
            "url": "%s/wp/%s.jpg" % (IMAGES, quote(resid)), "style_id": "0", "mood_id": "0",
            "period": "0", "weiboid": "0", "title": title, "create_time": "1449000000",
            "collect_num": "0"}
    if cate_id:
        item["cate_id"] = "0"
    return item


def content_item(kind, s, n, title):
    base = "%s/%s/%s/%d" % (IMAGES, kind, quote(s["name"]), n)
    item = {"title": title, "link": "http://www.example/%s/%s/%d" % (kind, quote(s["name"]), n),
            "image": base + ".jpg"}
    if kind in ("news", "music"):
        item["desc"] = "%s：%s" % (s["name"], title)
    if kind in ("news", "vedio"):
        item["timestamp"] = "2015-12-%02d" % (n % 28 + 1)
    if kind == "vedio":
        item["timespan"] = "%02d:%02d" % (n % 5 + 1, n * 7 % 60)
    return item


def api(q):
    do = q.get("do", "")
    page = int(q.get("page", "1"))
    if do == "Star.List":
        return 200, {"code": 200, "data": {"list": [{"type": s["type"], "name": s["name"], "cover": cover(s)}
                                                    for s in CATALOGUE["stars"]]}}
    if do == "Update":
        latest = CATALOGUE["latest"]
        if int(q.get("version_code", "0")) >= latest["version_code"]:
            return 200, {"code": 304}
        return 200, {"code": 200, "data": {"version_code": latest["version_code"],
                                           "notification": latest["notification"], "type": latest["type"],
                                           "md5": latest["md5"], "third": False,
                                           "url": "http://soft.vendor.example/update/%s.apk" % q.get("packagename", "theme")}}
    s = star(q.get("star", ""))
    if s is None:
        return 404, {"code": 404, "data": {}}
    if do == "Star.Get":
        return 200, {"code": 200, "data": {"feature": features(s)}}
    if do == "Star.Wallpaper":
        items, total = page_of(s["wallpapers"], page)
        nxt = feature_url(s, "Wallpaper") + "&page=%d" % (page + 1) if page < total else ""
        return 200, {"code": "200", "data": {"list": [wallpaper_item(r, r) for r in items], "page": {"next": nxt}}}
    kind = LIST_TYPES.get(do[len("Star."):]) if do.startswith("Star.") else None
    if kind is None:
        return 404, {"code": 404, "data": {}}
    key = "photos" if kind == "photo" else kind
    items, total = page_of(list(enumerate(s[key])), page)
    if not items:
        return 404, {"code": 404, "data": {}}
    nxt = feature_url(s, do[len("Star."):]) + "&page=%d" % (page + 1) if page < total else ""
    pre = feature_url(s, do[len("Star."):]) + "&page=%d" % (page - 1) if page > 1 else ""
    if kind == "photo":
        data = {"page": {"next": nxt, "pre": pre, "curpage": str(page), "total": str(total)},
                "list": [wallpaper_item("%s%03d" % (s["wallpapers"][0][:-2], n), t + ".jpg", False) for n, t in items]}
        if page == 1 and s["ads"]:
            data["ads"] = [{"type": a[0], "dataurl": a[1], "preview": "%s/ad/%s/%d.jpg" % (IMAGES, quote(s["name"]), i)}
                           for i, a in enumerate(s["ads"])]
    else:
        data = {"meta": {"next": nxt, "pre": pre, "total": str(total)},
                "list": [content_item(kind, s, n, t) for n, t in items]}
    return 200, {"code": "200", "data": data}


def png(path, width, height):
    seed = zlib.crc32(path.encode("utf-8"))
    rgb = bytes([seed & 0xff, (seed >> 8) & 0xff, (seed >> 16) & 0xff])
    raw = (b"\x00" + rgb * width) * height

    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 6)) + chunk(b"IEND", b""))


def image(path):
    """/wp/x.jpg is 480x800; /wp/x.jpg/<w>_<h>__90 (either may be empty) is that size."""
    base, _, suffix = path.partition(".jpg")
    if not _:
        return None
    width, height = 480, 800
    parts = suffix.strip("/").split("_")
    w = int(parts[0]) if parts[0].isdigit() else 0
    h = int(parts[1]) if len(parts) > 1 and parts[1].isdigit() else 0
    if w or h:
        width, height = w or h * 3 // 5, h or w * 5 // 3
    return png(base, max(1, min(width, 4096)), max(1, min(height, 4096)))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def target(self):
        # a raw UTF-8 request line arrives as latin-1 text; percent-escapes are decoded after
        raw = self.path
        try:
            raw = raw.encode("latin-1").decode("utf-8")
        except (UnicodeEncodeError, UnicodeDecodeError):
            pass
        url = urlsplit(raw)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        return self.headers.get("Host", "").split(":")[0], unquote(url.path), query

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, code, obj):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        host, path, query = self.target()
        if path == "/_posts":
            with POSTS_LOCK:
                return self.send_json(200, POSTS)
        if path.endswith("extra.php"):
            return self.send_json(*api(query))
        if host == "images.example":
            body = image(path)
            if body is not None:
                return self.send(200, body, "image/png")
        if host in ("soft.vendor.example", "download.example"):
            return self.send(200, b"PK\x03\x04 stand-in apk for " + path.encode("utf-8"), "application/vnd.android.package-archive")
        self.send_json(404, {"code": 404})

    def do_POST(self):
        host, path, query = self.target()
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            self.rfile.read(length)
        if host == "api.c.starcom.example" and path.endswith("api.php"):
            with POSTS_LOCK:
                POSTS.append(dict(query, path=path))
            return self.send_json(200, {"code": 200})
        self.send_json(404, {"code": 404})

    def log_message(self, fmt, *args):
        sys.stderr.write("stub-server: %s\n" % (fmt % args))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
