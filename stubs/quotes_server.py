#!/usr/bin/env python3
"""Stand-in for the quotes server, not the real service. It builds PickAQuote.sqlite from
quotes.txt beside it (lines of category index|author|quote) and serves it over HTTP on 127.0.0.1,
where the app's quotes_server_url points.

    python3 stubs/quotes_server.py [PORT]        serves until stopped (port 8642 by default)
    python3 stubs/quotes_server.py --build FILE  only writes the database to FILE
"""
import functools
import http.server
import os
import sqlite3
import sys
import tempfile

HERE = os.path.dirname(os.path.abspath(__file__))


def build(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE QuotesTable (QuotesID INTEGER PRIMARY KEY, quote TEXT, author TEXT, "
               "category TEXT, isFavorite TEXT, isRecent TEXT)")
    with open(os.path.join(HERE, "quotes.txt"), encoding="utf-8") as quotes:
        for line in quotes:
            if line.strip():
                category, author, quote = line.strip().split("|", 2)
                db.execute("INSERT INTO QuotesTable (quote, author, category, isFavorite, isRecent) "
                           "VALUES (?, ?, ?, 'false', 'false')", (quote, author, category))
    db.commit()
    db.close()


if __name__ == "__main__":
    if sys.argv[1:2] == ["--build"]:
        build(sys.argv[2])
    else:
        root = tempfile.mkdtemp()
        build(os.path.join(root, "PickAQuote.sqlite"))
        port = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
        handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=root)
        http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
