// Stand-in for Minecraft's SoundEvents (net.minecraft.sound.SoundEvents): the vanilla sounds, by id.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14561 = of("block.note_block.chime");
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_15195 = of("ui.toast.challenge_complete");

    // sounds the yarn table leaves unnamed and whose use does not name them: registered under their field name
    public static final class_3414 field_38075 = of("field_38075"); // the blood moon rising sound
    public static final class_6880<class_3414> field_21866 = class_6880.method_40223(of("field_21866")); // an armour equip sound

    // named from their use in the project (the mapping table gives no names)
    public static final class_3414 field_14671 = of("entity.ender_dragon.growl");
    public static final class_3414 field_14792 = of("entity.wither.spawn");
    public static final class_3414 field_14865 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_14956 = of("entity.lightning_bolt.impact");
    public static final class_3414 field_14981 = of("entity.evoker.cast_spell");
    public static final class_6880<class_3414> field_14793 = class_6880.method_40223(of("block.note_block.bell"));

    private class_3417() {}

    private static class_3414 of(String id) {
        return class_2378.method_10230(class_7923.field_41172, class_2960.method_60656(id), class_3414.method_47908(class_2960.method_60656(id)));
    }
}
