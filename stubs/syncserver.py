"""Stand-in for the office PC's sync service, which belongs to the office host program and is not rebuilt here.
It does not merge uploaded changes into its data: that is the office program's work."""
import argparse, datetime, io, os, socketserver, sqlite3, tempfile, threading, time, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
PAYLOAD = ('230', '260', '270', '280')
FLAGS = 23
TH, PR = 90, 45


def frame(data):
    return b'%010d' % len(data) + data


def text(s):
    return frame(s.encode('iso-8859-1', 'replace'))


def office_db(args, path=':memory:', schema=True):
    db = sqlite3.connect(path)
    if schema:
        db.executescript(open(args.schema, encoding='utf-8').read())
    db.executescript(open(args.seed, encoding='utf-8').read())
    db.execute('PRAGMA user_version = 29')
    db.commit()
    return db


def safe(name):
    return bool(name) and os.path.basename(name) == name and name not in ('.', '..')


class Sync(socketserver.BaseRequestHandler):
    def read(self, n):
        b = b''
        while len(b) < n:
            c = self.request.recv(n - len(b))
            if not c:
                raise EOFError
            b += c
        return b

    def frame_in(self):
        return self.read(int(self.read(10)))

    def send(self, *frames):
        for f in frames:
            self.request.sendall(f)

    def handle(self):
        self.code = self.name = self.template = self.zip = None
        self.zip_sent = False
        self.folder = None
        try:
            while self.command(self.frame_in().decode('iso-8859-1')):
                pass
        except (EOFError, ConnectionError, ValueError):
            pass

    def command(self, cmd):
        data = self.frame_in() if cmd in PAYLOAD else None
        args, apps = self.server.args, os.path.join(self.server.args.state, 'apps')
        if cmd == '100' or cmd == '220':
            self.send(text('500'))
        elif cmd == '200':
            db = office_db(args)
            rows = db.execute('SELECT kennung, name, vorname FROM fahrlehrer ORDER BY kennung').fetchall()
            db.close()
            self.send(text('210'), text(';'.join(str(v or '').replace(';', ' ') for r in rows for v in r)))
        elif cmd == '270':
            self.code = data.decode('iso-8859-1').strip()
            self.send(text('500'))
        elif cmd == '260':
            self.name = data.decode('iso-8859-1')
            self.send(text('500'))
        elif cmd == '230':
            if not safe(self.code) or not safe(self.name):
                self.send(text('600'))
                return False
            if data != b' ':
                if not self.folder:
                    self.folder = os.path.join(args.state, 'uploads', self.code, datetime.datetime.now().strftime('%Y%m%d%H%M%S%f'))
                    os.makedirs(self.folder)
                path = os.path.join(self.folder, self.name)
                with open(path, 'wb') as f:
                    f.write(data)
                if self.name == 'fsmMobileOffice.db':
                    self.template = path
            self.send(text('500'))
        elif cmd == '301':
            self.send(text('310'))
            try:
                self.zip = self.build()
                self.send(text('350'), text(str(len(self.zip))))
            except Exception as ex:
                self.send(text('360'))
                print('syncserver: processing failed: %r' % ex, flush=True)
        elif cmd == '500':
            if self.zip is None:
                self.send(text('600'))
                return False
            if not self.zip_sent:
                self.send(text('250'), frame(self.zip))
                self.zip_sent = True
        elif cmd == '280':
            path = os.path.realpath(os.path.join(apps, data.decode('iso-8859-1')))
            if not path.startswith(os.path.realpath(apps) + os.sep) or not os.path.isfile(path):
                self.send(text('600'))
            else:
                self.send(text('290'), frame(open(path, 'rb').read()))
        elif cmd == '400':
            try:
                version = open(os.path.join(apps, 'update.version'), encoding='iso-8859-1').read().strip()
                if not os.path.isfile(os.path.join(apps, 'update.apk')):
                    raise OSError
                self.send(text('410'), text(version))
            except OSError:
                self.send(text('600'))
        elif cmd == '420':
            try:
                self.send(text('430'), frame(open(os.path.join(apps, 'update.apk'), 'rb').read()))
            except OSError:
                self.send(text('600'))
        elif cmd == '700':
            return False
        else:
            self.send(text('600'))
            return False
        return True

    def build(self):
        if not self.code:
            raise ValueError('no instructor code')
        args = self.server.args
        with tempfile.TemporaryDirectory() as tmp:
            path = os.path.join(tmp, 'fsmMobileOffice.db')
            if self.template:
                with open(self.template, 'rb') as src, open(path, 'wb') as dst:
                    dst.write(src.read())
            office_db(args, path, not self.template).close()
            ini = '[Daten]\r\nFl=%s\r\nData=%s\r\nTH=%d\r\nPR=%d\r\n' % (self.code, 'T' * FLAGS, TH, PR)
            out = io.BytesIO()
            with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
                z.write(path, 'fsmMobileOffice.db')
                z.writestr('device.ini', ini.encode('iso-8859-1'))
            return out.getvalue()


class Discovery(socketserver.BaseRequestHandler):
    def handle(self):
        data, sock = self.request
        sock.sendto(data, self.client_address)


def main():
    p = argparse.ArgumentParser()
    p.add_argument('--port', type=int, required=True)
    p.add_argument('--state', required=True)
    p.add_argument('--seed', default=os.path.join(HERE, 'seed.sql'))
    p.add_argument('--schema', default=os.path.join(HERE, '..', 'src', 'main', 'assets', 'schema.sql'))
    p.add_argument('--seconds', type=float)
    args = p.parse_args()
    os.makedirs(args.state, exist_ok=True)
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    socketserver.ThreadingTCPServer.daemon_threads = True
    tcp = socketserver.ThreadingTCPServer(('127.0.0.1', args.port), Sync)
    tcp.args = args
    udp = socketserver.UDPServer(('127.0.0.1', tcp.server_address[1]), Discovery)
    for s in (tcp, udp):
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print('syncserver listening on 127.0.0.1:%d' % tcp.server_address[1], flush=True)
    try:
        time.sleep(args.seconds) if args.seconds else threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
