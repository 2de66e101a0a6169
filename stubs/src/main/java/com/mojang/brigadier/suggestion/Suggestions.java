// Stand-in for Brigadier's Suggestions: the completions offered for the part of the command line that starts at a position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = list;
    }

    public int getStart() { return start; }
    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(0, List.of())); }

    /** Several nodes' suggestions together, sorted, without repeats. */
    public static Suggestions merge(int start, Collection<Suggestions> all) {
        TreeSet<String> texts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Suggestions s : all) texts.addAll(s.list);
        return new Suggestions(start, new ArrayList<>(texts));
    }

    @Override public String toString() { return String.join(", ", list); }
}
