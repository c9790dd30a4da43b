#!/usr/bin/env python3
"""Writes src/main/res/raw/puzzles_tutorial and puzzles_game, the binary puzzle stores read by
FilePuzzleStore + PuzzleReader.

Which puzzles are needed is read from the planet classes (levels/GenPlanet*.java): per level, the size
and each count filter's difficulty, count and special bricks. Every puzzle is drawn as a solution path
first, then filled, then checked by solve(), which plays by the rules of brick/type/MutableBrick,
SimpleBrick and brick/abilities/*, also mirrored as the reader's inverter modifiers may do.

Difficulty (0..4, the game matches it exactly): the fifth of the board's cells that the solution
clears, i.e. 5 * (cleared - 1) // (rows * cols).   Run: python3 tools/puzzles/make_puzzles.py
"""
import random
import re
import struct
from collections import Counter
from pathlib import Path

ROOT = Path(__file__).resolve().parents[2]
LEVELS = ROOT / 'src/main/java/eu/talrirex/android/steam/levels'
PLANETS = ['GenPlanetLiteTutorial', 'GenPlanetTutorial', 'GenPlanetLiteExplorer', 'GenPlanetExplorer',
           'GenPlanetEncounter', 'GenPlanetOutlander', 'GenPlanetInfiltration']
EXTRA = 2  # puzzles beyond the minimum per (size, difficulty, kind), for variety

# BrickConstants
HOLE, START, FINISH, COLOR, HOME, LOCK, GUEST, CHAMELEON, TELEPORT = -1, 0, 1, 2, 3, 4, 5, 6, 7
NONE = 4
FILLS = {8: [(0, 1)], 9: [(0, -1)], 10: [(-1, 0)], 11: [(1, 0)], 12: [(-1, 0), (1, 0)], 13: [(0, 1), (0, -1)]}
FILL_TYPE = {d[0]: t for t, d in FILLS.items() if len(d) == 1}
TYPES = {None: COLOR, 'T1': TELEPORT, 'T2': TELEPORT, 'H': HOME, 'G': GUEST, 'C': CHAMELEON, **FILL_TYPE}
MOVES = [(0, 1), (1, 0), (0, -1), (-1, 0), (0, 2), (2, 0), (0, -2), (-2, 0)]
DIFF = {'VE': 0, 'E': 1, 'M': 2, 'H': 3, 'VH': 4, 'EX': 5}


def requirements():
    """{store: {(rows, level cols, difficulty, kind): count}}, kind being the special bricks among
    'CFGTH' in the filter's order ('' = none); a level's filters of one key add up."""
    need = {}
    for name in PLANETS:
        src = (LEVELS / (name + '.java')).read_text()
        store = re.search(r'sStore = R\.raw\.(\w+)', src).group(1)
        levels = []
        for desc in re.findall(r'"\d+ (\d+x\d+) \S+ \S+ ([^"]*)"', src):  # GenUtils.genLevel lines
            filters = [(DIFF[d], int(n), s) for n, d, s in re.findall(r'(\d+)([A-Z]+)-?([A-Z]*)', desc[1])]
            levels.append((desc[0], filters))
        for size, body in re.findall(r'setPuzzlesSize\((\d+, \d+)\)(.*?)setInstructions', src, re.S):
            filters = [(int(d), int(n), ''.join(k for k, f in zip('CFGTH', flags.split(',')[1:]) if 'true' in f))
                       for d, n, flags in re.findall(r'Filter\((\d+), (\d+)((?:,\s*\w+)*)\)', body)]
            levels.append((size.replace(', ', 'x'), filters))
        assert levels and all(f for _, f in levels), name
        for size, filters in levels:
            rows, cols = map(int, size.split('x'))
            per_level = Counter()
            for d, n, kind in filters:
                per_level[rows, cols, d, ''.join(sorted(kind, key='CFGTH'.index))] += n
            total = need.setdefault(store, Counter())
            for key, n in per_level.items():
                total[key] = max(total[key], n)
    return need


def draw_path(rng, rows, cols, kind, length):
    """A route over exactly `length` interior cells (r, c), 1 <= c <= cols, from the start column to
    the finish that uses each special brick of `kind`, as [(cell, tag)] or None. Tags: None (colour
    brick), 'T1' then 'T2' (teleport pair), 'H', 'G', 'C', a filler's direction (dr, dc), and 'f' for
    the cells that filler recolours, walked right after it."""
    path, used, budget = [], set(), 3000

    def free(cells):
        cells = [p for p in cells if p not in used]
        rng.shuffle(cells)
        return cells

    def steps(p):
        return free([(p[0] + dr, p[1] + dc) for dr, dc in MOVES if 0 <= p[0] + dr < rows and 1 <= p[1] + dc <= cols])

    def entries():  # the start column's bricks are walkable, so: any row's first two cells
        return free([(r, c) for r in range(rows) for c in (1, 2)])

    def walk(cells, feats, tag=None):
        return any(visit(q, feats, tag) for q in cells)

    def visit(p, feats, tag):
        nonlocal budget
        budget -= 1
        path.append((p, tag))
        used.add(p)
        if budget > 0:
            if len(path) == length:
                if not feats and cols - p[1] < 2:  # the finish is one walk or jump away
                    return True
            elif walk(steps(p), feats):
                return True
            elif feats and tag is None and len(path) > 1 and special(p, feats[0], feats[1:]):
                return True
        path.pop()
        used.discard(p)
        return False

    def special(p, f, rest):
        path[-1] = (p, 'T1' if f == 'T' else f)
        if f == 'T':  # lands on the other teleport, wherever it is
            ok = walk(free([(r, c) for r in range(rows) for c in range(1, cols + 1)]), rest, 'T2')
        elif f == 'H':  # back to the start column
            ok = walk(entries(), rest)
        elif f in 'GC':
            ok = walk(steps(p), rest)
        else:
            ok = any(filler(p, d, rest) for d in rng.sample(list(FILL_TYPE), 4))
        if not ok:
            path[-1] = (p, None)
        return ok

    def filler(p, d, rest):  # the filler recolours every cell up to the edge; they are walked next
        line, q = [], (p[0] + d[0], p[1] + d[1])
        while 0 <= q[0] < rows and 1 <= q[1] <= cols:
            line.append(q)
            q = (q[0] + d[0], q[1] + d[1])
        if not line or used.intersection(line) or len(path) + len(line) > length:
            return False
        path[-1] = (p, d)
        path.extend((q, 'f') for q in line)
        used.update(line)
        if len(path) == length and not rest and cols - line[-1][1] < 2 or \
                len(path) < length and walk(steps(line[-1]), rest):
            return True
        del path[-len(line):]
        used.difference_update(line)
        return False

    feats = list(kind)
    rng.shuffle(feats)
    return path if walk(entries(), feats) else None


def make_puzzle(rng, rows, cols, kind, diff):
    """Draws a route of the difficulty's length, colours it, and fills the other cells with holes or
    colours the route never uses. Returns (difficulty, rows, stored cols, cells, links)."""
    n = rows * cols
    lengths = [k for k in range(2, n + 1) if 5 * (k - 1) // n == diff]
    path = None
    while not path:
        path = draw_path(rng, rows, cols, kind, rng.choice(lengths))
    colour, cur, switch = {}, None, True
    for p, tag in path:  # a new colour after start, home, chameleon; guest and teleport bring their own
        if tag == 'C':  # Chameleon adds no rule of its own: colour 4 is what lets any colour on and off
            colour[p], switch = NONE, True
            continue
        if switch or tag in ('G', 'T2'):
            cur, switch = rng.choice([k for k in range(4) if k != cur]), False
        colour[p] = cur
        switch = tag == 'H'
    others = sorted(set(range(4)) - set(colour.values()))
    width = cols + 2
    cells = []
    for r in range(rows):
        cells.append((START, NONE))
        cells += [(COLOR, rng.choice(others)) if others and rng.random() < 0.7 else (HOLE, NONE) for _ in range(cols)]
        cells.append((FINISH, NONE))
    tele = []
    for (r, c), tag in path:
        if tag != 'f':
            cells[r * width + c] = (TYPES[tag], colour[r, c])
        if tag in ('T1', 'T2'):
            tele.append(r * width + c)
    links = [(tele[0], tele[1]), (tele[1], tele[0])] if tele else []
    return diff, rows, width, cells, links


def solve(rows, width, cells, links):
    """True if the player can reach FINISH with no active brick left of a colour it stood on.
    Bricks are (type, colour, active) as BrickFactory makes them; moves, vanishing and abilities as in
    Puzzle.isAllowedToStep, MutableBrick, SimpleBrick and brick/abilities/*."""
    link, seen = dict(links), set()

    def allowed(src, dst):  # MutableBrick.isAllowedToStep
        simple = dst[1] == NONE or dst[1] == src[1] or src[1] == NONE
        return dst[2] and (dst[0] == GUEST or simple and (dst[0] != START or src[0] == START))

    def run(bricks, pos, stood):
        key = (pos, tuple(bricks), stood)
        if key in seen:
            return False
        seen.add(key)
        r, c = divmod(pos, width)
        for dr, dc in MOVES:
            j = pos + dr * width + dc
            if not (0 <= r + dr < rows and 0 <= c + dc < width and allowed(bricks[pos], bricks[j])):
                continue
            b = list(bricks)
            b[pos] = (b[pos][0], b[pos][1], b[pos][0] in (START, FINISH))  # onStepOut
            t, colour, _ = b[j]
            if t == FINISH:
                if not any(a and k in stood for _, k, a in b):
                    return True
                continue
            land = j
            if t in (TELEPORT, HOME):  # Teleport/Home.onStepIn: vanish, go to the linked brick / row start
                b[j] = (t, colour, False)
                land = link[j] if t == TELEPORT else j - j % width
            for fr, fc in FILLS.get(t, ()):  # Filler.onStepIn: recolour up to the edge or an active brick
                y, x = j // width + fr, j % width + fc  # of colour 4 or its own colour
                while 0 <= y < rows and 0 <= x < width:
                    if b[y * width + x][2] and b[y * width + x][1] in (NONE, colour):
                        break
                    b[y * width + x] = (COLOR, colour, colour != NONE)  # mutate(colour)
                    y, x = y + fr, x + fc
            if run(b, land, stood | {colour, b[land][1]} - {NONE}):
                return True
        return False

    return run([(COLOR if t == HOLE else t, k, t != HOLE and (t != COLOR or k != NONE)) for t, k in cells],
               ((rows + 1) // 2 - 1) * width, frozenset())


def variants(puzzle):
    """The puzzle as the reader's modifiers may turn it: VerticalPuzzleInverter (rows reversed, fill
    up/down swapped) and HorizontalPuzzleInverter (columns between start and finish reversed; only
    without filler, home, lock and guest bricks). Colour rotation changes nothing here."""
    diff, rows, width, cells, links = puzzle
    horizontal = not any(t in (HOME, LOCK, GUEST) or t in FILLS for t, _ in cells)
    for v in (False, True):
        for h in (False, True)[:1 + horizontal]:
            def move(i):
                r, c = divmod(i, width)
                return (rows - 1 - r if v else r) * width + (width - 1 - c if h and 0 < c < width - 1 else c)
            new = [None] * len(cells)
            for i, (t, k) in enumerate(cells):
                new[move(i)] = ({10: 11, 11: 10}.get(t, t) if v else t, k)
            yield rows, width, new, [(move(a), move(b)) for a, b in links]


def write_store(path, puzzles):
    """FilePuzzleStore layout, big-endian: "PZL", version 1; int 2 x count, then (puzzleOffset,
    metadataOffset) per puzzle; int metadata size, metadata; int data size (getAllPuzzles reads that
    many bytes); data. Offsets count from the start of the metadata bytes / of the data."""
    meta, data, offsets = bytearray(), bytearray(), []
    for i, (diff, rows, width, cells, links) in enumerate(puzzles):
        offsets += [len(data), len(meta)]
        count = Counter('F' if t in FILLS else t for t, _ in cells)
        specials = [0, count['F'], count[GUEST], count[CHAMELEON], count[TELEPORT], count[HOME], 0]
        # PuzzleReaderContants: difficulty, rows, cols, special, monster, filler, guest, chameleon,
        # teleport, home, locked, 4 reserved; then (parentPos, childPos) link pairs
        meta += bytes([diff, rows, width, sum(specials)] + specials + [0] * 4 + [p for pair in links for p in pair])
        name = f'{rows}x{width - 2}-{diff}-{i}'.encode('ascii')
        data += bytes(b & 0xFF for cell in cells for b in cell) + bytes([len(name)]) + name
    path.write_bytes(b'PZL\x01' + struct.pack(f'>{len(offsets) + 1}i', len(offsets), *offsets)
                     + struct.pack('>i', len(meta)) + meta + struct.pack('>i', len(data)) + data)


def main():
    rng = random.Random(20240601)
    for store, need in sorted(requirements().items()):
        puzzles, seen = [], set()
        for (rows, cols, diff, kind), n in sorted(need.items()):
            made = 0
            while made < n + EXTRA:
                puzzle = make_puzzle(rng, rows, cols, kind, diff)
                if tuple(puzzle[3]) in seen:
                    continue
                assert all(solve(*v) for v in variants(puzzle)), puzzle
                seen.add(tuple(puzzle[3]))
                puzzles.append(puzzle)
                made += 1
        write_store(ROOT / 'src/main/res/raw' / store, puzzles)
        print(store, len(puzzles), 'puzzles')


if __name__ == '__main__':
    main()
