#!/usr/bin/env python3
"""Finds which first-commit files compile now and rewrites the exclusion list in pom.xml.

Usage: python3 build/exclusions.py [REPO] [--dry]
Needs `mvn -q generate-sources` and the class path in target/cp.txt (made if missing).
Compiles src/main/java + stubs + generated R with javac (no processors), drops every src/main/java file with an
error, repeats until the rest compiles, then writes the excluded files into the pom's <excludes> block
(plus the files in ALWAYS, which a processor writes again). Errors in files outside src/main/java are printed:
fix those, they cannot be excluded.
"""
import os, re, subprocess, sys

repo = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 and not sys.argv[1].startswith('-') else '.')
dry = '--dry' in sys.argv
os.chdir(repo)
cpfile = 'target/cp.txt'
if not os.path.exists(cpfile) or os.path.getmtime(cpfile) < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True)
if not os.path.isdir('target/aar-classes'):
    subprocess.run(['mvn', '-q', 'generate-sources'], check=True)
cp = open(cpfile).read().strip() + ':target/aar-classes'
dagger = 'target/generated-sources/annotations/cn/garmevio/photo/di/DaggerAppComponent.java'
if not os.path.exists(dagger):
    subprocess.run(['mvn', '-q', 'compile'])
if not os.path.exists(dagger):
    sys.exit('no DaggerAppComponent (MyApplication needs it): restore the last committed exclusion block, '
             'run mvn -q compile, then run this again')
main = 'src/main/java'
always = set()
for root, _, files in os.walk(main):
    for f in files:
        p = os.path.relpath(os.path.join(root, f), main)
        if re.search(r'(_Factory|_MembersInjector)\.java$', f) or re.search(r'^cn/garmevio/photo/di/(ActivityModule|FragmentModule)_', p):
            always.add(p)
srcs = set()
for root, _, files in os.walk(main):
    for f in files:
        if f.endswith('.java'):
            srcs.add(os.path.relpath(os.path.join(root, f), main))
extra = []
for d in ['stubs', 'target/generated-sources/r']:
    for root, dirs, files in os.walk(d):
        if 'server' in root.split(os.sep) and d == 'stubs':
            pass
        extra += [os.path.join(root, f) for f in files if f.endswith('.java')]
first = set()
root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
for line in subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, main], capture_output=True, text=True).stdout.split():
    first.add(os.path.relpath(line, main))
first.add('androidx/databinding/DataBinderMapperImpl.java')
included = srcs - always
out = '/tmp/fixpoint-out-%d' % os.getpid()
it = 0
while True:
    it += 1
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    with open(out + '.args', 'w') as f:
        for s in sorted(included):
            f.write(os.path.join(main, s) + '\n')
        for s in extra:
            f.write(s + '\n')
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-sourcepath', 'target/generated-sources/annotations', '-d', out, '-cp', cp, '@' + out + '.args'], capture_output=True, text=True)
    bad = set(); outside = []; errs = {}
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            p = m.group(1)
            if p.startswith(main + '/'):
                bad.add(os.path.relpath(p, main))
                errs.setdefault(os.path.relpath(p, main), line)
            else:
                outside.append(line)
    if outside:
        print('errors outside src/main/java (fix these):')
        print('\n'.join(sorted(set(outside))[:200]))
        sys.exit(1)
    print('round %d: %d included, %d with errors' % (it, len(included), len(bad)), file=sys.stderr)
    if not bad:
        break
    for b in sorted(bad - first):
        print('added file excluded (it waits for something): ' + errs[b])
    included -= bad
excluded = sorted((srcs & first) - included)
added_out = sorted((srcs - first) - included)
print('%d of %d first-commit files compile; %d excluded; %d added files wait' % (len(included & first), len(srcs & first), len(excluded), len(added_out)))
if dry:
    sys.exit(0)
pom = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % e for e in excluded)
if added_out:
    block += '            <!-- added files that wait for first-commit classes above -->\n'
    block += ''.join('            <exclude>%s</exclude>\n' % e for e in added_out)
pom = re.sub(r'(<!-- first-commit files not yet in the build[^\n]*-->\n)(.*?)(          </excludes>)',
             lambda m: m.group(1) + block + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
