#!/usr/bin/env python3
"""Stand-in for the app's API server, which the project cannot have: a small HTTPS server for
the calls the app makes, answering from the plain data files in data/.

  GET  /                       on www.google.com: 200 (the app's connectivity check)
  POST /api/Service/CheckUser   form email, password -> {"success": 1 | 2 unknown email | 3 wrong password}
  GET  /api/Service/GetProjects -> {"data": [{"Id", "PCode", "PName"}, ...]}
  GET  /api/Service/GetCategory -> {"data": [{"Id", "Type", "Category"}, ...]}
  POST /api/Service/SyncApi     multipart db_file, username -> stored as uploads/<username>/<file>; 400 if either is missing
Anything else gets 404.

usage: server.py CERT KEY UPLOAD_DIR [PORT]
"""
import csv
import email.parser
import email.policy
import json
import os
import ssl
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')


def rows(name):
    with open(os.path.join(DATA, name), newline='') as f:
        return list(csv.DictReader(f))


def check_user(email_address, password):
    for user in rows('users.csv'):
        if user['email'] == email_address:
            return 1 if user['password'] == password else 3
    return 2


def multipart_fields(content_type, body):
    """{name: (filename or None, bytes)} of a multipart/form-data body."""
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + content_type.encode() + b'\r\n\r\n' + body)
    fields = {}
    if message.is_multipart():
        for part in message.iter_parts():
            name = part.get_param('name', header='content-disposition')
            if name:
                fields[name] = (part.get_filename(), part.get_payload(decode=True) or b'')
    return fields


class Handler(BaseHTTPRequestHandler):
    upload_dir = '.'

    def send(self, status, payload=None):
        body = b'' if payload is None else json.dumps(payload).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get('Content-Length', 0)))

    def host(self):
        return (self.headers.get('Host') or '').split(':')[0]

    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        if self.host() == 'www.google.com' and path == '/':
            self.send(200, {})
        elif path == '/api/Service/GetProjects':
            self.send(200, {'data': rows('projects.csv')})
        elif path == '/api/Service/GetCategory':
            self.send(200, {'data': rows('construction_types.csv')})
        else:
            self.send(404)

    def do_POST(self):
        path = urllib.parse.urlsplit(self.path).path
        if path == '/api/Service/CheckUser':
            form = urllib.parse.parse_qs(self.body().decode())
            self.send(200, {'success': check_user(form.get('email', [''])[0], form.get('password', [''])[0])})
        elif path == '/api/Service/SyncApi':
            self.sync(multipart_fields(self.headers.get('Content-Type', ''), self.body()))
        else:
            self.send(404)

    def sync(self, fields):
        filename, data = fields.get('db_file', (None, None))
        username = fields.get('username', (None, b''))[1].decode().strip()
        if not filename or data is None or not username:
            self.send(400, {'message': 'db_file and username are required'})
            return
        folder = os.path.join(self.upload_dir, os.path.basename(username))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, os.path.basename(filename)), 'wb') as f:
            f.write(data)
        self.send(200, {'message': 'stored'})


def main():
    cert, key, upload_dir = sys.argv[1:4]
    port = int(sys.argv[4]) if len(sys.argv) > 4 else 443
    Handler.upload_dir = upload_dir
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
