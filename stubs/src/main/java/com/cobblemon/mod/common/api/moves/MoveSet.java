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

    /** The move in a slot (0-3), or null when the slot is empty. */
    public Move get(int slot) { return slot < moves.size() ? moves.get(slot) : null; }
    public void setMove(int slot, Move move) { if (slot < moves.size()) moves.set(slot, move); else add(move); }
    public boolean hasSpace() { return moves.size() < 4; }
    /** Tells the owner's client the moves changed. */
    public void update() {}
}
