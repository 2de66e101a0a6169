// Stand-in for Cobblemon's Learnset: the moves a form learns by level, from tutors, from eggs and from TMs.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import java.util.ArrayList;
import java.util.List;

public class Learnset {
    private final List<MoveTemplate> levelUpMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();

    public Learnset(List<MoveTemplate> levelUpMoves) { this.levelUpMoves.addAll(levelUpMoves); }

    public List<MoveTemplate> getLevelUpMoves() { return levelUpMoves; }
    public List<MoveTemplate> getTutorMoves() { return tutorMoves; }
    public List<MoveTemplate> getEggMoves() { return eggMoves; }
    public List<MoveTemplate> getTmMoves() { return tmMoves; }
}
