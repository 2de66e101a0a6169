// Stand-in for Cobblemon's PoseType: the pose a Pokémon model is drawn in.
package com.cobblemon.mod.common.entity;

public enum PoseType { STAND, WALK, SLEEP, PROFILE, PORTRAIT }
