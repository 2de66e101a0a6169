// Stand-in for MegaShowdown's MegaGimmick: a mega stone's data: the species it works for and the aspects mega evolution applies.
package com.github.yajatkaul.mega_showdown.gimmick;

import java.util.List;

public record MegaGimmick(String species, AspectConditions aspect_conditions) {
    public record AspectConditions(AspectApply aspectApply) {}

    public record AspectApply(List<String> aspects) {}
}
