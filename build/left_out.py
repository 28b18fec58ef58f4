"""Copies a source tree less the files that the README's left-out list names.

The list stands in the README between the lines `<!-- left-out:start -->` and `<!-- left-out:end -->`: one pattern a line,
relative to src/main/java (`dir/` for a whole folder, `*` for any part of a path); `#` starts a reason.
Usage: left_out.py SOURCE_DIR TARGET_DIR README
"""
import fnmatch, os, shutil, sys

src, dst, readme = sys.argv[1:4]
text = open(readme, encoding='utf-8').read()
block = text.split('<!-- left-out:start -->', 1)[1].split('<!-- left-out:end -->', 1)[0]
patterns = []
for line in block.splitlines():
    line = line.split('#', 1)[0].strip().strip('`')
    if line and not line.startswith('```'):
        patterns.append(line + '*' if line.endswith('/') else line)

shutil.rmtree(dst, ignore_errors=True)
kept = left = 0
for root, _, files in os.walk(src):
    for name in files:
        path = os.path.relpath(os.path.join(root, name), src).replace(os.sep, '/')
        if any(fnmatch.fnmatchcase(path, p) for p in patterns):
            left += 1
            continue
        os.makedirs(os.path.join(dst, os.path.dirname(path)), exist_ok=True)
        shutil.copy2(os.path.join(src, path), os.path.join(dst, path))
        kept += 1
print(f'left_out.py: {kept} files in the build, {left} left out')
