#!/usr/bin/env python3
"""Developer tool: writes what the sources name and the tree does not hold yet.

- res/values/gen_*.xml: ids, colours, dimens, bools, integers, attrs/styleables the sources name;
- res/drawable, res/anim: a placeholder for each missing one (a drawable is a grey 24dp square);
- res/layout: for a missing layout, a first draft with the views its users look up, typed by their casts.
Existing layouts and drawables are left alone.  Usage: python3 build/genres.py [excluded source paths...]
"""
import os, re, sys, collections

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
KIND = {'string', 'id', 'layout', 'drawable', 'styleable', 'color', 'bool', 'integer', 'anim', 'style', 'dimen', 'attr'}
REF = re.compile(r'(?<![\w.])(?:social\.dtftonight\.(?:co|cecommon)\.)?R\.(\w+)\.(\w+)')

def write(path, text):  # atomic: several developers may run this at once
    if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
        return
    with open(path + '.tmp%d' % os.getpid(), 'w', encoding='utf-8') as f:
        f.write(text)
    os.replace(path + '.tmp%d' % os.getpid(), path)


excluded = set(os.path.normpath(os.path.join(ROOT, p)) for p in sys.argv[1:])
files = {}
for d, _, fs in os.walk(SRC):
    for f in fs:
        p = os.path.normpath(os.path.join(d, f))
        if f.endswith('.java') and not any(p == e or p.startswith(e + os.sep) for e in excluded):
            files[p] = open(p, encoding='utf-8').read()

kinds = collections.defaultdict(set)  # kind -> names
for p, src in files.items():
    for m in REF.finditer(src):
        if m.group(1) in KIND:
            kinds[m.group(1)].add(m.group(2))


def defined(kind):
    names = set()
    vals = os.path.join(RES, 'values')
    for f in os.listdir(vals):
        if f.startswith('gen_'):
            continue
        src = open(os.path.join(vals, f), encoding='utf-8').read()
        names |= set(re.findall(r'<%s\s+name="(\w+)"' % kind, src))
        names |= set(re.findall(r'<item\s+(?:type="%s"\s+)?name="(\w+)"\s+(?:type="%s")?' % (kind, kind), src)) if kind == 'id' else set()
        if kind == 'styleable':
            names |= set(re.findall(r'<declare-styleable\s+name="(\w+)"', src))
    return names


def write_values(name, body):
    write(os.path.join(RES, 'values', 'gen_%s.xml' % name),
          '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(body))


allsrc = '\n'.join(files.values())
write_values('ids', ['    <item type="id" name="%s" />\n' % n for n in sorted(kinds['id'] - defined('id'))])
write_values('colors', ['    <color name="%s">#FF808080</color>\n' % n for n in sorted(kinds['color'] - defined('color'))])
write_values('dimens', ['    <dimen name="%s">8dp</dimen>\n' % n for n in sorted(kinds['dimen'] - defined('dimen'))])
write_values('bools', ['    <bool name="%s">false</bool>\n' % n for n in sorted(kinds['bool'] - defined('bool'))])
write_values('integers', ['    <integer name="%s">1</integer>\n' % n for n in sorted(kinds['integer'] - defined('integer'))])
FORMATS = [('getColor', 'color'), ('getDimension', 'dimension'), ('getString', 'string'), ('getText', 'string'),
           ('getBoolean', 'boolean'), ('getInteger', 'integer'), ('getInt', 'integer'), ('getFloat', 'float'),
           ('getResourceId', 'reference'), ('getDrawable', 'reference')]
body = ['    <attr name="%s" format="reference" />\n' % n for n in sorted(kinds['attr'] - defined('attr'))]
arrays = sorted(n for n in kinds['styleable'] if '_' not in n)
for arr in sorted(set(arrays) - defined('styleable')):
    body.append('    <declare-styleable name="%s">\n' % arr)
    for idx in sorted(n for n in kinds['styleable'] if n.startswith(arr + '_')):
        m = re.search(r'\.(get\w+)\(\s*[\w.]*\b%s\b' % idx, allsrc)
        fmt = next((f for k, f in FORMATS if m and m.group(1).startswith(k)), 'string')
        body.append('        <attr name="%s" format="%s" />\n' % (idx[len(arr) + 1:], fmt))
    body.append('    </declare-styleable>\n')
write_values('attrs', body)
for kind, text in (('drawable', '<shape xmlns:android="http://schemas.android.com/apk/res/android">\n    <solid android:color="#FF9E9E9E" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n'),
                   ('anim', '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1" />\n')):
    os.makedirs(os.path.join(RES, kind), exist_ok=True)
    for n in kinds[kind]:
        have = [f for f in os.listdir(os.path.join(RES, kind)) if f.split('.')[0] == n]
        if not have:
            write(os.path.join(RES, kind, n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + text)

# layouts: views the users of each missing layout look up, typed by their casts or declarations
os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
for layout in sorted(kinds['layout']):
    path = os.path.join(RES, 'layout', layout + '.xml')
    if os.path.exists(path):
        continue
    views = {}
    for p, src in files.items():
        if not re.search(r'\bR\.layout\.%s\b' % layout, src):
            continue
        imports = dict((m.group(1).rsplit('.', 1)[1], m.group(1)) for m in re.finditer(r'import\s+([\w.]+);', src))
        pkg = re.search(r'package\s+([\w.]+);', src).group(1)
        for m in re.finditer(r'\bR\.id\.(\w+)\b', src):
            vid = m.group(1)
            before = src[max(0, m.start() - 200):m.start()]
            typ = None
            c = re.search(r'\((\w+)\)\s*[\w.()]*find\w*\(\s*$', before)
            d = re.search(r'(\w+)(?:<[^>]*>)?\s+\w+\s*=\s*(?:\(\w+\)\s*)?[\w.()]*find\w*\(\s*$', before)
            f = re.search(r'(\w+)\s*=\s*(?:\(\w+\)\s*)?[\w.()]*find\w*\(\s*$', before)
            if c:
                typ = c.group(1)
            elif d and d.group(1) not in ('return', 'final'):
                typ = d.group(1)
            elif f:
                decl = re.search(r'(\w+)(?:<[^>]*>)?\s+%s\s*[;=,]' % f.group(1), src)
                typ = decl.group(1) if decl else None
            if not typ or not typ[0].isupper():
                typ = views.get(vid, 'View')
            if typ in imports:
                fq = imports[typ]
                typ = typ if fq.startswith(('android.widget.', 'android.view.', 'android.webkit.')) else fq
            elif os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), typ + '.java')):
                typ = pkg + '.' + typ
            if views.get(vid, 'View') == 'View':
                views[vid] = typ
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    for vid, typ in sorted(views.items()):
        lines.append('    <%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="wrap_content" />'
                     % (typ, vid))
    lines.append('</LinearLayout>\n')
    write(path, '\n'.join(lines))
