// Stand-in for Cobblemon's MoveSet: up to four moves; iterating skips empty slots.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveSet implements Iterable<Move> {
    private final List<Move> moves = new ArrayList<>();

    public void add(Move move) { if (moves.size() < 4) moves.add(move); }
    public List<Move> getMoves() { return moves; }

    @Override public Iterator<Move> iterator() { return moves.iterator(); }
}
