// Stand-in for Minecraft's CommandSource (net.minecraft.command.CommandSource): permission check and suggestion helpers.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
    boolean method_9259(int level);

    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates) if (shouldSuggest(remaining, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {
        return method_9265(candidates::iterator, builder);
    }

    /** Whether a candidate starts with what was typed, or has a word after an underscore that does. */
    static boolean shouldSuggest(String remaining, String candidate) {
        for (int i = 0; !candidate.startsWith(remaining, i); i++) {
            i = candidate.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
