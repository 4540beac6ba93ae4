#!/usr/bin/env python3
"""Resolves the roots in deps-roots.txt the way Gradle does (highest requested version wins,
exact ranges [x] taken as x) and writes the whole closure into pom.xml between the LOCKED-DEPS
markers, each with its real type and no transitive resolution. POMs are fetched with mvn.

  python3 tools/lock-deps.py deps-roots.txt --pom pom.xml

Roots file: one `group:artifact:version` a line; `!group:artifact` leaves that artifact out
of the closure; `=group:artifact:version` forces a version; `#` starts a comment."""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'


def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            low = p.lower()
            rank = 0 if re.match(r'(alpha|beta|rc|m|dev|snapshot|a|b)\d*$', low) else 1
            out.append((rank, 0, low))
    return out


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version>'
                    f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve',
                            '-Dmaven.artifact.threads=8'], capture_output=True, text=True)


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            fetch([key])
            cls.cache[key] = Pom(g, a, v)
        return cls.cache[key]

    def __init__(self, g, a, v):
        self.missing = not os.path.exists(pom_path(g, a, v))
        self.packaging, self.props, self.mgmt, self.deps = 'jar', {}, {}, []
        if self.missing:
            return
        root = ET.parse(pom_path(g, a, v)).getroot()
        for el in root.iter():
            if el.tag.startswith(NS):
                el.tag = el.tag[len(NS):]
        self.packaging = (root.findtext('packaging') or 'jar').strip()
        self.props = {}
        self.mgmt = {}
        par = root.find('parent')
        if par is not None:
            p = Pom.get(par.findtext('groupId').strip(), par.findtext('artifactId').strip(),
                        par.findtext('version').strip())
            self.props.update(p.props)
            self.mgmt.update(p.mgmt)
        self.props.update({'project.version': v, 'project.groupId': g, 'pom.version': v, 'version': v})
        for el in root.find('properties') or []:
            self.props[el.tag] = (el.text or '').strip()
        for d in root.findall('dependencyManagement/dependencies/dependency'):
            dg, da, dv = (self.sub(d.findtext(t)) for t in ('groupId', 'artifactId', 'version'))
            if (d.findtext('scope') or '').strip() == 'import':
                self.mgmt.update(Pom.get(dg, da, clean(dv)).mgmt)
            elif dv:
                self.mgmt[(dg, da)] = clean(dv)
        self.deps = []
        for d in root.findall('dependencies/dependency'):
            if (d.findtext('optional') or '').strip() == 'true':
                continue
            if (d.findtext('scope') or 'compile').strip() not in ('compile', 'runtime'):
                continue
            dg, da = self.sub(d.findtext('groupId')), self.sub(d.findtext('artifactId'))
            dv = self.sub(d.findtext('version')) or self.mgmt.get((dg, da))
            if dv:
                self.deps.append((dg, da, clean(dv)))

    def sub(self, s):
        s = (s or '').strip()
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def clean(v):
    v = v.strip()
    m = re.match(r'^[\[(]([^,\])]*)', v)
    if m:
        v = m.group(1) or re.findall(r'[\d.]+', v)[-1]
    return v


def main():
    roots_file, pom_file = sys.argv[1], sys.argv[sys.argv.index('--pom') + 1]
    roots, skip, force = [], set(), {}
    for line in open(roots_file):
        line = line.split('#')[0].strip()
        if not line:
            continue
        if line.startswith('!'):
            skip.add(tuple(line[1:].split(':')[:2]))
        elif line.startswith('='):
            g, a, v = line[1:].split(':')
            force[(g, a)] = v
            roots.append((g, a, v))
        else:
            roots.append(tuple(line.split(':')))
    chosen = {}
    for g, a, v in roots:
        chosen[(g, a)] = max(chosen.get((g, a), v), v, key=vkey)
    chosen.update(force)
    while True:
        seen, todo, want = set(), list(chosen.items()), dict(chosen)
        fetch([(g, a, v) for (g, a), v in todo])
        todo = [(g, a) for (g, a) in chosen]
        while todo:
            ga = todo.pop()
            if ga in seen:
                continue
            seen.add(ga)
            pom = Pom.get(ga[0], ga[1], want[ga])
            fetch([d for d in pom.deps if (d[0], d[1]) not in skip])
            for dg, da, dv in pom.deps:
                k = (dg, da)
                if k in skip:
                    continue
                if k in force:
                    dv = force[k]
                if k not in want or vkey(dv) > vkey(want[k]):
                    want[k] = dv
                    seen.discard(k)
                todo.append(k)
        want = {k: v for k, v in want.items() if k in seen}
        if want == chosen:
            break
        chosen = want
    missing = [f'{g}:{a}:{v}' for (g, a), v in chosen.items() if Pom.get(g, a, v).missing]
    if missing:
        sys.exit('not served: ' + ' '.join(missing))
    lines = []
    for (g, a), v in sorted(chosen.items()):
        pk = Pom.get(g, a, v).packaging
        typ = 'aar' if pk == 'aar' else 'jar'
        if typ == 'jar' and pk == 'pom':
            continue
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + (f'<type>{typ}</type>' if typ != 'jar' else '')
                     + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>'
                     + '</exclusions></dependency>')
    text = open(pom_file).read()
    text = re.sub(r'(<!-- LOCKED-DEPS:BEGIN -->\n).*?(\s*<!-- LOCKED-DEPS:END -->)',
                  lambda m: m.group(1) + '\n'.join(lines) + m.group(2), text, flags=re.S)
    open(pom_file, 'w').write(text)
    print(f'{len(lines)} locked, {sum("<type>aar" in x for x in lines)} aar')


if __name__ == '__main__':
    main()
