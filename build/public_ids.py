#!/usr/bin/env python3
"""Writes target/generated-res/values/public.xml: pins every resource that the app's res/ defines
to the id the committed R classes give it, and declares every committed view id so that it can be
pinned too. The committed R classes themselves stay out of the build (aapt makes R)."""
import glob, os, re, sys

src, res, out = sys.argv[1], sys.argv[2], sys.argv[3]
ids = {}
for f in glob.glob(os.path.join(src, '**', 'R*.java'), recursive=True):
    if not re.fullmatch(r'R(\.\d+)?\.java', os.path.basename(f)):
        continue
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m and m.group(1) != 'R':
            kind = {'Id': 'id', 'id_2': 'id'}.get(m.group(1), m.group(1))
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind and kind != 'styleable':
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)

defined = {}
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    if folder == 'values':
        text = open(path, encoding='utf-8').read()
        for tag, name in re.findall(r'<(\w[\w-]*)[^>]*?\bname="([^"]+)"', text):
            kind = {'string-array': 'array', 'integer-array': 'array', 'item': None,
                    'declare-styleable': None}.get(tag, tag)
            if tag == 'item':
                m = re.search(r'<item[^>]*name="%s"[^>]*type="(\w+)"' % re.escape(name), text)
                kind = m.group(1) if m else None
            if kind:
                defined.setdefault(kind, set()).add(name)
    else:
        defined.setdefault(folder, set()).add(os.path.basename(path).split('.')[0])
        if folder == 'layout':
            for name in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                defined.setdefault('id', set()).add(name)

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for name in sorted(ids.get('id', {})):
    lines.append('    <item type="id" name="%s"/>' % name)
    defined.setdefault('id', set()).add(name)
for kind in sorted(ids):
    for name, value in sorted(ids[kind].items()):
        if name in defined.get(kind, ()):
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
lines.append('</resources>')
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
