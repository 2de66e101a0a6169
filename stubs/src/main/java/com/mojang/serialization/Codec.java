// Stand-in for DataFixerUpper's Codec: named where the mod hands one to Minecraft (component types); the host's components
// keep their values as NBT themselves, so nothing is encoded through it.
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> named(String name) { return new Codec<>() { @Override public String toString() { return name; } }; }
}
