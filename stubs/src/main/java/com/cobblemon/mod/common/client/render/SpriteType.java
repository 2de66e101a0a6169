// Stand-in for Cobblemon's SpriteType: the kinds of flat sprite a species variation may have.
package com.cobblemon.mod.common.client.render;

public enum SpriteType { PROFILE, PORTRAIT }
