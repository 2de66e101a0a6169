// Stand-in for DataFixerUpper's MapCodec: what a block hands back as its codec (AbstractBlock.createCodec); the host
// never serializes blocks through it, so it only names the block's constructor.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) { this.factory = factory; }

    public Function<?, A> factory() { return factory; }
}
