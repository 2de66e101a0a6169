/*
 * Extends a type chart held in static maps on TypeChartData with thirteen extra type names. The
 * single method first stores a colour for each new name. It then writes six relation lists for
 * each new name into the six relation maps. Last, it appends new names to the lists already stored
 * for eighteen base types, from normal to fairy. Nothing is returned: the result is the changed
 * shared maps, which any code reading them afterwards sees. The closing appends read base entries
 * with get, so the base chart must be filled before this runs.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.data.TypeChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and is never instantiated here; it only groups the registration method, and all
 * the state it touches belongs to TypeChartData.
 */
public class GravelCompat {

    /**
     * Runs top to bottom with no branching, so every entry below is written on each call. A
     * matchup is recorded from both sides, once on the attacking type and once on the defending
     * type. For example, cosmic's STRONG_AGAINST names fire, and fire's WEAK_AGAINST gains cosmic.
     * Changing a matchup therefore means finding it in both rows. A second call replaces the new
     * types' own entries, because put overwrites, but it appends every base-list addition again.
     */
    public static void registerGravelTypes() {
        // Logged before any map is changed, so this line shows even when a later step throws.
        UltraTypeChartMod.LOGGER.info("Gravelmon mod (gravels_extended_battles) trovata! Carico i tipi aggiuntivi...");

        // Tipi aggiuntivi di Gravelmon
        String shadow = "shadow";
        // Each variable holds its own name as text. Lists further down also spell these names as
        // plain literals such as "cosmic". Those literals equal the variables' values, so both
        // spellings name the same type.
        String questionmark = "questionmark";
        String cosmic = "cosmic";
        String crystal = "crystal";
        String digital = "digital";
        String light = "light";
        String nuclear = "nuclear";
        String plastic = "plastic";
        String slime = "slime";
        String sound = "sound";
        String wind = "wind";
        String eldritch = "eldritch";
        String blood = "blood";

        // Colori
        TypeChartData.TYPE_COLORS.put(shadow, 0xFF191970);
        // Colours are packed 0xAARRGGBB ints, and the leading FF is the alpha byte, meaning full
        // opacity when read as ARGB. Because the top bit is set, each literal is a negative Java
        // int, so readers must treat it as bits. put replaces any colour already stored for the
        // same key.
        TypeChartData.TYPE_COLORS.put(questionmark, 0xFFC0C0C0);
        TypeChartData.TYPE_COLORS.put(cosmic, 0xFF8B5A8F);
        TypeChartData.TYPE_COLORS.put(crystal, 0xFFA6D4E4);
        // Same value as questionmark above, so colour alone does not tell these two types apart.
        TypeChartData.TYPE_COLORS.put(digital, 0xFFC0C0C0);
        TypeChartData.TYPE_COLORS.put(light, 0xFFF0E68C);
        TypeChartData.TYPE_COLORS.put(nuclear, 0xFF98FB98);
        TypeChartData.TYPE_COLORS.put(plastic, 0xFFC84242);
        TypeChartData.TYPE_COLORS.put(slime, 0xFF8FBC8F);
        TypeChartData.TYPE_COLORS.put(sound, 0xFFAFEEEE);
        TypeChartData.TYPE_COLORS.put(wind, 0xFF87A9B9);
        TypeChartData.TYPE_COLORS.put(eldritch, 0xFFA98B9C);
        TypeChartData.TYPE_COLORS.put(blood, 0xFF800000);

        // Tabella dei tipi aggiuntivi
        TypeChartData.STRONG_AGAINST.put(shadow, new ArrayList<>(List.of(
                "normal", "fire", "water", "electric",
                "grass", "ice", "fighting", "poison",
                "ground", "flying", "psychic", "bug",
                "rock", "ghost", "dragon", "dark",
                "steel", "fairy", "cosmic", "digital",
                "nuclear", "plastic", "slime", "sound",
                "wind", "blood"
        )));

        // The STRONG_AGAINST row just stored for shadow names all eighteen base types and eight
        // new ones. It leaves out only shadow, questionmark, crystal, light and eldritch. Three of
        // those, shadow itself, light and eldritch, go into this list instead, while crystal and
        // questionmark appear in neither.
        TypeChartData.POCO_EFFICACE.put(shadow, new ArrayList<>(List.of(
                "shadow", "light", "eldritch"
        )));

        // Stored even though empty, so a lookup for shadow in this map gets a list with no members
        // rather than no entry; each empty list below works the same way. Wrapping List.of in an
        // ArrayList gives a list that accepts add, like the base lists appended to at the end.
        TypeChartData.NO_EFFETTO_SU.put(shadow, new ArrayList<>(List.of(
        )));

        // Defending row for shadow. Every type named here lists shadow as STRONG_AGAINST, either
        // in its own row below or through the base-type appends at the end.
        TypeChartData.WEAK_AGAINST.put(shadow, new ArrayList<>(List.of(
                "normal", "fire", "water", "electric", "grass", "ice",
                "fighting", "poison", "ground", "flying", "psychic", "bug",
                "rock", "ghost", "dragon", "dark", "steel", "fairy",
                "cosmic", "digital", "light", "nuclear", "plastic", "slime",
                "wind", "blood"
        )));

        // Pairs with the POCO_EFFICACE rows of shadow and eldritch, both of which name shadow.
        TypeChartData.RESISTENTE_A.put(shadow, new ArrayList<>(List.of(
                "shadow", "eldritch"
        )));

        TypeChartData.IMMUNE_A.put(shadow, new ArrayList<>(List.of(
        )));

        // questionmark gets a colour and an empty list in every relation map, and no other row in
        // this method names it, so these maps record no matchup for it in either direction.
        TypeChartData.STRONG_AGAINST.put(questionmark, new ArrayList<>(List.of(
        )));

        TypeChartData.POCO_EFFICACE.put(questionmark, new ArrayList<>(List.of(
        )));

        TypeChartData.NO_EFFETTO_SU.put(questionmark, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(questionmark, new ArrayList<>(List.of(
        )));

        TypeChartData.RESISTENTE_A.put(questionmark, new ArrayList<>(List.of(
        )));

        TypeChartData.IMMUNE_A.put(questionmark, new ArrayList<>(List.of(
        )));

        // fire, dragon and steel take cosmic into their WEAK_AGAINST lists in the base sections,
        // as do the shadow and sound rows further down.
        TypeChartData.STRONG_AGAINST.put(cosmic, new ArrayList<>(List.of(
                "fire", "dragon", "steel", "shadow", "sound"
        )));

        TypeChartData.POCO_EFFICACE.put(cosmic, new ArrayList<>(List.of(
                "ice", "fighting", "ground", "psychic", "cosmic", "digital", "eldritch"
        )));

        TypeChartData.NO_EFFETTO_SU.put(cosmic, new ArrayList<>(List.of(
        )));

        // Each attacker here names cosmic in its STRONG_AGAINST: fighting, psychic and ghost
        // through base appends, and shadow, digital and light in their own rows.
        TypeChartData.WEAK_AGAINST.put(cosmic, new ArrayList<>(List.of(
                "fighting", "psychic", "ghost", "shadow", "digital", "light"
        )));

        TypeChartData.RESISTENTE_A.put(cosmic, new ArrayList<>(List.of(
                "fire", "ice", "ground", "flying",
                "dark", "steel", "cosmic"
        )));

        // Matches the NO_EFFETTO_SU rows of sound and wind, where cosmic is the only entry.
        TypeChartData.IMMUNE_A.put(cosmic, new ArrayList<>(List.of(
                "sound",  "wind"
        )));

        TypeChartData.STRONG_AGAINST.put(crystal, new ArrayList<>(List.of(
                "fire", "dark", "fairy", "light"
        )));

        TypeChartData.POCO_EFFICACE.put(crystal, new ArrayList<>(List.of(
                "fighting", "poison", "ground", "rock", "crystal", "eldritch"
        )));

        TypeChartData.NO_EFFETTO_SU.put(crystal, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(crystal, new ArrayList<>(List.of(
                "fighting", "poison", "ground", "sound", "eldritch"
        )));

        TypeChartData.RESISTENTE_A.put(crystal, new ArrayList<>(List.of(
                "fire", "grass", "rock", "dragon", "fairy", "crystal"
        )));

        // Pairs with light's NO_EFFETTO_SU row, which names crystal alongside grass.
        TypeChartData.IMMUNE_A.put(crystal, new ArrayList<>(List.of(
                "light"
        )));

        TypeChartData.STRONG_AGAINST.put(digital, new ArrayList<>(List.of(
                "grass", "psychic", "steel", "shadow", "cosmic", "eldritch"
        )));

        TypeChartData.POCO_EFFICACE.put(digital, new ArrayList<>(List.of(
                "fire", "water", "electric", "bug", "dark"
        )));

        TypeChartData.NO_EFFETTO_SU.put(digital, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(digital, new ArrayList<>(List.of(
                "fire", "water", "electric", "bug", "dark", "shadow"
        )));

        // Of these seven resisted attackers, normal, ice and steel add digital to their
        // POCO_EFFICACE lists in the base sections.
        TypeChartData.RESISTENTE_A.put(digital, new ArrayList<>(List.of(
                "normal", "ice", "steel", "cosmic", "light", "plastic",
                "sound"
        )));

        TypeChartData.IMMUNE_A.put(digital, new ArrayList<>(List.of(
        )));

        TypeChartData.STRONG_AGAINST.put(light, new ArrayList<>(List.of(
                "water", "poison", "ground", "dark", "shadow", "cosmic"
        )));

        TypeChartData.POCO_EFFICACE.put(light, new ArrayList<>(List.of(
                "fire", "ice", "steel", "digital", "light", "plastic", "eldritch"
        )));

        // The two targets are matched from the defending side: crystal by its IMMUNE_A row above,
        // and grass by the append that puts light into grass's IMMUNE_A.
        TypeChartData.NO_EFFETTO_SU.put(light, new ArrayList<>(List.of(
                "grass", "crystal"
        )));

        TypeChartData.WEAK_AGAINST.put(light, new ArrayList<>(List.of(
                "ice", "dark", "steel", "crystal", "eldritch"
        )));

        TypeChartData.RESISTENTE_A.put(light, new ArrayList<>(List.of(
                "fire", "electric", "ghost", "shadow", "light"
        )));

        TypeChartData.IMMUNE_A.put(light, new ArrayList<>(List.of(
        )));

        // Ten targets, six base and four new. Each of the six base types gains nuclear in its
        // WEAK_AGAINST further down, and plastic, slime, blood and shadow list nuclear in their
        // own WEAK_AGAINST rows.
        TypeChartData.STRONG_AGAINST.put(nuclear, new ArrayList<>(List.of(
                "normal", "water", "grass", "fighting", "ground", "fairy",
                "shadow", "plastic", "slime", "blood"
        )));

        TypeChartData.POCO_EFFICACE.put(nuclear, new ArrayList<>(List.of(
                "bug", "rock", "steel"
        )));

        // nuclear has no effect on itself; the IMMUNE_A row below records the same matchup from
        // the defending side.
        TypeChartData.NO_EFFETTO_SU.put(nuclear, new ArrayList<>(List.of(
                "nuclear"
        )));

        TypeChartData.WEAK_AGAINST.put(nuclear, new ArrayList<>(List.of(
                "fire", "water", "ice", "ground", "steel", "shadow"
        )));

        // Pairs with the nuclear entries that the poison append and plastic's own row put into
        // POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.put(nuclear, new ArrayList<>(List.of(
                "poison", "plastic"
        )));

        TypeChartData.IMMUNE_A.put(nuclear, new ArrayList<>(List.of(
                "nuclear"
        )));

        TypeChartData.STRONG_AGAINST.put(plastic, new ArrayList<>(List.of(
                "water", "electric", "grass", "ground", "shadow"
        )));

        TypeChartData.POCO_EFFICACE.put(plastic, new ArrayList<>(List.of(
                "fire", "poison", "ghost",  "steel", "digital", "nuclear"
        )));

        TypeChartData.NO_EFFETTO_SU.put(plastic, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(plastic, new ArrayList<>(List.of(
                "fire", "fighting", "poison", "steel", "shadow", "nuclear"
        )));

        // electric, grass, ground and flying add plastic to their POCO_EFFICACE lists later; light
        // and wind name it in their own rows.
        TypeChartData.RESISTENTE_A.put(plastic, new ArrayList<>(List.of(
                "electric", "grass", "ground", "flying", "light", "wind"
        )));

        TypeChartData.IMMUNE_A.put(plastic, new ArrayList<>(List.of(
        )));

        // Only bug and shadow are hit hard; bug's WEAK_AGAINST receives slime in the bug section.
        TypeChartData.STRONG_AGAINST.put(slime, new ArrayList<>(List.of(
                "bug", "shadow"
        )));

        TypeChartData.POCO_EFFICACE.put(slime, new ArrayList<>(List.of(
                "water", "poison", "steel", "sound", "eldritch", "blood"
        )));

        TypeChartData.NO_EFFETTO_SU.put(slime, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(slime, new ArrayList<>(List.of(
                "fire", "poison", "shadow", "nuclear", "sound"
        )));

        TypeChartData.RESISTENTE_A.put(slime, new ArrayList<>(List.of(
                "water", "grass", "fighting", "ground", "bug"
        )));

        TypeChartData.IMMUNE_A.put(slime, new ArrayList<>(List.of(
        )));

        // crystal and slime list sound in their WEAK_AGAINST rows, while water, fighting and
        // flying get it through base appends.
        TypeChartData.STRONG_AGAINST.put(sound, new ArrayList<>(List.of(
                "water", "fighting", "flying", "crystal", "slime"
        )));

        TypeChartData.POCO_EFFICACE.put(sound, new ArrayList<>(List.of(
                "electric", "grass", "ice", "rock", "steel", "digital", "sound", "blood"
        )));

        TypeChartData.NO_EFFETTO_SU.put(sound, new ArrayList<>(List.of(
                "cosmic"
        )));

        TypeChartData.WEAK_AGAINST.put(sound, new ArrayList<>(List.of(
                "electric", "dragon", "shadow", "cosmic"
        )));

        TypeChartData.RESISTENTE_A.put(sound, new ArrayList<>(List.of(
                "water", "fighting", "ghost", "slime", "sound"
        )));

        TypeChartData.IMMUNE_A.put(sound, new ArrayList<>(List.of(
        )));

        // poison, ground and bug add wind to their WEAK_AGAINST in the base sections; shadow's row
        // already names it.
        TypeChartData.STRONG_AGAINST.put(wind, new ArrayList<>(List.of(
                "poison", "ground", "bug", "shadow"
        )));

        TypeChartData.POCO_EFFICACE.put(wind, new ArrayList<>(List.of(
                "fire", "steel", "plastic", "wind"
        )));

        TypeChartData.NO_EFFETTO_SU.put(wind, new ArrayList<>(List.of(
                "cosmic"
        )));

        TypeChartData.WEAK_AGAINST.put(wind, new ArrayList<>(List.of(
                "ice", "shadow"
        )));

        TypeChartData.RESISTENTE_A.put(wind, new ArrayList<>(List.of(
                "fire", "ground", "flying", "wind"
        )));

        TypeChartData.IMMUNE_A.put(wind, new ArrayList<>(List.of(
        )));

        // fire, electric and fairy take eldritch into WEAK_AGAINST through base appends; crystal
        // and light list it in their own rows.
        TypeChartData.STRONG_AGAINST.put(eldritch, new ArrayList<>(List.of(
                "fire", "electric", "fairy", "crystal", "light"
        )));

        TypeChartData.POCO_EFFICACE.put(eldritch, new ArrayList<>(List.of(
                "normal", "fighting", "psychic", "bug", "shadow", "eldritch"
        )));

        TypeChartData.NO_EFFETTO_SU.put(eldritch, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(eldritch, new ArrayList<>(List.of(
                "normal", "psychic", "fairy", "digital"
        )));

        // The longest resist row among the new types, with ten attackers, including eldritch
        // itself.
        TypeChartData.RESISTENTE_A.put(eldritch, new ArrayList<>(List.of(
                "poison", "ghost", "dark", "steel", "shadow", "cosmic",
                "crystal", "light", "slime", "eldritch"
        )));

        // Pairs with the fire section's append of eldritch to NO_EFFETTO_SU, the only change this
        // method makes to a base list in that map.
        TypeChartData.IMMUNE_A.put(eldritch, new ArrayList<>(List.of(
                "fire"
        )));

        TypeChartData.STRONG_AGAINST.put(blood, new ArrayList<>(List.of(
                "fire", "water", "ground", "rock", "fairy", "shadow"
        )));

        TypeChartData.POCO_EFFICACE.put(blood, new ArrayList<>(List.of(
                "bug", "dark", "blood"
        )));

        TypeChartData.NO_EFFETTO_SU.put(blood, new ArrayList<>(List.of(
        )));

        TypeChartData.WEAK_AGAINST.put(blood, new ArrayList<>(List.of(
                "poison", "bug", "rock", "dark", "shadow", "nuclear"
        )));

        TypeChartData.RESISTENTE_A.put(blood, new ArrayList<>(List.of(
                "fighting", "ghost", "fairy", "slime", "sound", "blood"
        )));

        TypeChartData.IMMUNE_A.put(blood, new ArrayList<>(List.of(
        )));

        // Update normal
        TypeChartData.STRONG_AGAINST.get("normal").add(shadow);
        // From here on the method appends new names to lists that exist before it runs. Each get
        // needs an entry for its base name, holding a list that accepts add. If any step throws,
        // the colours, rows and appends already made stay in the maps, since nothing is undone.
        TypeChartData.STRONG_AGAINST.get("normal").add(eldritch);

        TypeChartData.WEAK_AGAINST.get("normal").add(shadow);
        // shadow and nuclear both list normal in their STRONG_AGAINST rows above.
        TypeChartData.WEAK_AGAINST.get("normal").add(nuclear);

        TypeChartData.RESISTENTE_A.get("normal").add(eldritch);

        // Matches digital's RESISTENTE_A, which names normal.
        TypeChartData.POCO_EFFICACE.get("normal").add(digital);


        //Update fire
        TypeChartData.STRONG_AGAINST.get("fire").add(shadow);
        // Each type added to fire's attacking list names fire in its WEAK_AGAINST row above.
        TypeChartData.STRONG_AGAINST.get("fire").add(digital);
        TypeChartData.STRONG_AGAINST.get("fire").add(nuclear);
        TypeChartData.STRONG_AGAINST.get("fire").add(plastic);
        TypeChartData.STRONG_AGAINST.get("fire").add(slime);

        // cosmic, crystal, light and wind each name fire in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("fire").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("fire").add(crystal);
        TypeChartData.POCO_EFFICACE.get("fire").add(light);
        TypeChartData.POCO_EFFICACE.get("fire").add(wind);

        TypeChartData.WEAK_AGAINST.get("fire").add(shadow);
        TypeChartData.WEAK_AGAINST.get("fire").add(cosmic);
        TypeChartData.WEAK_AGAINST.get("fire").add(crystal);
        TypeChartData.WEAK_AGAINST.get("fire").add(eldritch);
        TypeChartData.WEAK_AGAINST.get("fire").add(blood);

        // digital, light, plastic and wind each name fire in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("fire").add(digital);
        TypeChartData.RESISTENTE_A.get("fire").add(light);
        TypeChartData.RESISTENTE_A.get("fire").add(plastic);
        TypeChartData.RESISTENTE_A.get("fire").add(wind);

        // eldritch's IMMUNE_A row names fire, the other side of this matchup.
        TypeChartData.NO_EFFETTO_SU.get("fire").add(eldritch);

        //Update water
        TypeChartData.STRONG_AGAINST.get("water").add(shadow);
        // digital and nuclear name water in their WEAK_AGAINST rows.
        TypeChartData.STRONG_AGAINST.get("water").add(digital);
        TypeChartData.STRONG_AGAINST.get("water").add(nuclear);

        TypeChartData.POCO_EFFICACE.get("water").add(slime);
        TypeChartData.POCO_EFFICACE.get("water").add(sound);

        // Six attackers, each naming water in its own STRONG_AGAINST.
        TypeChartData.WEAK_AGAINST.get("water").add(shadow);
        TypeChartData.WEAK_AGAINST.get("water").add(light);
        TypeChartData.WEAK_AGAINST.get("water").add(nuclear);
        TypeChartData.WEAK_AGAINST.get("water").add(plastic);
        TypeChartData.WEAK_AGAINST.get("water").add(sound);
        TypeChartData.WEAK_AGAINST.get("water").add(blood);

        TypeChartData.RESISTENTE_A.get("water").add(digital);
        TypeChartData.RESISTENTE_A.get("water").add(slime);

        // Update electric
        TypeChartData.STRONG_AGAINST.get("electric").add(shadow);
        // digital and sound both list electric in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("electric").add(digital);
        TypeChartData.STRONG_AGAINST.get("electric").add(sound);

        TypeChartData.POCO_EFFICACE.get("electric").add(light);
        TypeChartData.POCO_EFFICACE.get("electric").add(plastic);

        // plastic and eldritch name electric in their STRONG_AGAINST rows.
        TypeChartData.WEAK_AGAINST.get("electric").add(shadow);
        TypeChartData.WEAK_AGAINST.get("electric").add(plastic);
        TypeChartData.WEAK_AGAINST.get("electric").add(eldritch);

        TypeChartData.RESISTENTE_A.get("electric").add(digital);
        TypeChartData.RESISTENTE_A.get("electric").add(sound);

        //Update grass
        TypeChartData.STRONG_AGAINST.get("grass").add(shadow);

        // crystal, plastic and slime each resist grass in their RESISTENTE_A rows.
        TypeChartData.POCO_EFFICACE.get("grass").add(crystal);
        TypeChartData.POCO_EFFICACE.get("grass").add(plastic);
        TypeChartData.POCO_EFFICACE.get("grass").add(slime);

        TypeChartData.WEAK_AGAINST.get("grass").add(shadow);
        TypeChartData.WEAK_AGAINST.get("grass").add(digital);
        TypeChartData.WEAK_AGAINST.get("grass").add(nuclear);
        TypeChartData.WEAK_AGAINST.get("grass").add(plastic);

        TypeChartData.RESISTENTE_A.get("grass").add(sound);

        // Matches light's NO_EFFETTO_SU row. This is the only base IMMUNE_A list changed here.
        TypeChartData.IMMUNE_A.get("grass").add(light);

        //Update ice
        TypeChartData.STRONG_AGAINST.get("ice").add(shadow);
        // light, nuclear and wind each list ice in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("ice").add(light);
        TypeChartData.STRONG_AGAINST.get("ice").add(nuclear);
        TypeChartData.STRONG_AGAINST.get("ice").add(wind);

        // Pairs with the RESISTENTE_A rows of cosmic and digital, which name ice.
        TypeChartData.POCO_EFFICACE.get("ice").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("ice").add(digital);

        TypeChartData.WEAK_AGAINST.get("ice").add(shadow);

        // cosmic, light and sound each name ice in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("ice").add(cosmic);
        TypeChartData.RESISTENTE_A.get("ice").add(light);
        TypeChartData.RESISTENTE_A.get("ice").add(sound);

        // Update fighting
        TypeChartData.STRONG_AGAINST.get("fighting").add(shadow);
        // cosmic, crystal and plastic list fighting in their WEAK_AGAINST rows.
        TypeChartData.STRONG_AGAINST.get("fighting").add(cosmic);
        TypeChartData.STRONG_AGAINST.get("fighting").add(crystal);
        TypeChartData.STRONG_AGAINST.get("fighting").add(plastic);

        // slime, sound and blood each name fighting in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("fighting").add(slime);
        TypeChartData.POCO_EFFICACE.get("fighting").add(sound);
        TypeChartData.POCO_EFFICACE.get("fighting").add(blood);

        TypeChartData.WEAK_AGAINST.get("fighting").add(shadow);
        TypeChartData.WEAK_AGAINST.get("fighting").add(nuclear);
        TypeChartData.WEAK_AGAINST.get("fighting").add(sound);

        // cosmic, crystal and eldritch name fighting in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("fighting").add(cosmic);
        TypeChartData.RESISTENTE_A.get("fighting").add(crystal);
        TypeChartData.RESISTENTE_A.get("fighting").add(eldritch);

        // Update poison
        TypeChartData.STRONG_AGAINST.get("poison").add(shadow);
        // plastic, slime and blood list poison in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("poison").add(plastic);
        TypeChartData.STRONG_AGAINST.get("poison").add(slime);
        TypeChartData.STRONG_AGAINST.get("poison").add(blood);

        // nuclear and eldritch name poison in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("poison").add(nuclear);
        TypeChartData.POCO_EFFICACE.get("poison").add(eldritch);

        TypeChartData.WEAK_AGAINST.get("poison").add(shadow);
        TypeChartData.WEAK_AGAINST.get("poison").add(light);
        TypeChartData.WEAK_AGAINST.get("poison").add(wind);

        // crystal, plastic and slime name poison in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("poison").add(crystal);
        TypeChartData.RESISTENTE_A.get("poison").add(plastic);
        TypeChartData.RESISTENTE_A.get("poison").add(slime);

        // Update ground
        TypeChartData.STRONG_AGAINST.get("ground").add(shadow);
        // crystal and nuclear list ground in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("ground").add(crystal);
        TypeChartData.STRONG_AGAINST.get("ground").add(nuclear);

        // All four types here name ground in their RESISTENTE_A rows.
        TypeChartData.POCO_EFFICACE.get("ground").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("ground").add(plastic);
        TypeChartData.POCO_EFFICACE.get("ground").add(slime);
        TypeChartData.POCO_EFFICACE.get("ground").add(wind);

        // light, nuclear, plastic, wind and blood each name ground in STRONG_AGAINST.
        TypeChartData.WEAK_AGAINST.get("ground").add(shadow);
        TypeChartData.WEAK_AGAINST.get("ground").add(light);
        TypeChartData.WEAK_AGAINST.get("ground").add(nuclear);
        TypeChartData.WEAK_AGAINST.get("ground").add(plastic);
        TypeChartData.WEAK_AGAINST.get("ground").add(wind);
        TypeChartData.WEAK_AGAINST.get("ground").add(blood);

        // cosmic and crystal name ground in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("ground").add(cosmic);
        TypeChartData.RESISTENTE_A.get("ground").add(crystal);

        // Update flying
        TypeChartData.STRONG_AGAINST.get("flying").add(shadow);

        // flying gains no RESISTENTE_A or IMMUNE_A entries, so those lists keep what the base
        // chart holds.
        TypeChartData.POCO_EFFICACE.get("flying").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("flying").add(plastic);
        TypeChartData.POCO_EFFICACE.get("flying").add(wind);

        TypeChartData.WEAK_AGAINST.get("flying").add(shadow);
        TypeChartData.WEAK_AGAINST.get("flying").add(sound);

        // Update psychic
        TypeChartData.STRONG_AGAINST.get("psychic").add(shadow);
        // cosmic and eldritch list psychic in WEAK_AGAINST; psychic gets no POCO_EFFICACE
        // additions.
        TypeChartData.STRONG_AGAINST.get("psychic").add(cosmic);
        TypeChartData.STRONG_AGAINST.get("psychic").add(eldritch);

        TypeChartData.WEAK_AGAINST.get("psychic").add(shadow);
        TypeChartData.WEAK_AGAINST.get("psychic").add(digital);

        // cosmic and eldritch name psychic in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("psychic").add(cosmic);
        TypeChartData.RESISTENTE_A.get("psychic").add(eldritch);

        // Update bug
        TypeChartData.STRONG_AGAINST.get("bug").add(shadow);
        // digital and blood list bug in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("bug").add(digital);
        TypeChartData.STRONG_AGAINST.get("bug").add(blood);

        TypeChartData.POCO_EFFICACE.get("bug").add(slime);

        TypeChartData.WEAK_AGAINST.get("bug").add(shadow);
        TypeChartData.WEAK_AGAINST.get("bug").add(slime);
        TypeChartData.WEAK_AGAINST.get("bug").add(wind);

        // digital, nuclear, eldritch and blood each name bug in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("bug").add(digital);
        TypeChartData.RESISTENTE_A.get("bug").add(nuclear);
        TypeChartData.RESISTENTE_A.get("bug").add(eldritch);
        TypeChartData.RESISTENTE_A.get("bug").add(blood);

        // Update rock
        TypeChartData.STRONG_AGAINST.get("rock").add(shadow);
        // blood goes into both of rock's rows, and blood's own rows list rock on both sides as
        // well, so each hits the other hard.
        TypeChartData.STRONG_AGAINST.get("rock").add(blood);

        TypeChartData.POCO_EFFICACE.get("rock").add(crystal);

        TypeChartData.WEAK_AGAINST.get("rock").add(shadow);
        TypeChartData.WEAK_AGAINST.get("rock").add(blood);

        // crystal, nuclear and sound name rock in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("rock").add(crystal);
        TypeChartData.RESISTENTE_A.get("rock").add(nuclear);
        TypeChartData.RESISTENTE_A.get("rock").add(sound);

        // Update ghost
        TypeChartData.STRONG_AGAINST.get("ghost").add(shadow);
        // cosmic lists ghost in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("ghost").add(cosmic);

        // light, sound, eldritch and blood each name ghost in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("ghost").add(light);
        TypeChartData.POCO_EFFICACE.get("ghost").add(sound);
        TypeChartData.POCO_EFFICACE.get("ghost").add(eldritch);
        TypeChartData.POCO_EFFICACE.get("ghost").add(blood);

        TypeChartData.WEAK_AGAINST.get("ghost").add(shadow);

        // plastic names ghost in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("ghost").add(plastic);

        // Update dragon
        TypeChartData.STRONG_AGAINST.get("dragon").add(shadow);
        // sound lists dragon in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("dragon").add(sound);

        TypeChartData.POCO_EFFICACE.get("dragon").add(crystal);

        TypeChartData.WEAK_AGAINST.get("dragon").add(shadow);
        TypeChartData.WEAK_AGAINST.get("dragon").add(cosmic);

        // Update dark
        TypeChartData.STRONG_AGAINST.get("dark").add(shadow);
        // light appears in both of dark's rows; light's own rows name dark on both sides too.
        TypeChartData.STRONG_AGAINST.get("dark").add(light);
        TypeChartData.STRONG_AGAINST.get("dark").add(digital);
        TypeChartData.STRONG_AGAINST.get("dark").add(blood);

        // cosmic and eldritch name dark in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("dark").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("dark").add(eldritch);

        TypeChartData.WEAK_AGAINST.get("dark").add(shadow);
        TypeChartData.WEAK_AGAINST.get("dark").add(crystal);
        TypeChartData.WEAK_AGAINST.get("dark").add(light);

        // digital and blood name dark in POCO_EFFICACE.
        TypeChartData.RESISTENTE_A.get("dark").add(digital);
        TypeChartData.RESISTENTE_A.get("dark").add(blood);

        // Update steel
        TypeChartData.STRONG_AGAINST.get("steel").add(shadow);
        // light, nuclear and plastic list steel in WEAK_AGAINST.
        TypeChartData.STRONG_AGAINST.get("steel").add(light);
        TypeChartData.STRONG_AGAINST.get("steel").add(nuclear);
        TypeChartData.STRONG_AGAINST.get("steel").add(plastic);

        // cosmic, digital and eldritch name steel in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("steel").add(cosmic);
        TypeChartData.POCO_EFFICACE.get("steel").add(digital);
        TypeChartData.POCO_EFFICACE.get("steel").add(eldritch);

        TypeChartData.WEAK_AGAINST.get("steel").add(shadow);
        TypeChartData.WEAK_AGAINST.get("steel").add(cosmic);
        TypeChartData.WEAK_AGAINST.get("steel").add(digital);

        // Six resisted attackers, each naming steel in its POCO_EFFICACE row above.
        TypeChartData.RESISTENTE_A.get("steel").add(light);
        TypeChartData.RESISTENTE_A.get("steel").add(nuclear);
        TypeChartData.RESISTENTE_A.get("steel").add(plastic);
        TypeChartData.RESISTENTE_A.get("steel").add(slime);
        TypeChartData.RESISTENTE_A.get("steel").add(sound);
        TypeChartData.RESISTENTE_A.get("steel").add(wind);

        // Update fairy
        TypeChartData.STRONG_AGAINST.get("fairy").add(shadow);
        // eldritch lands in both of fairy's rows, and fairy gets no RESISTENTE_A additions.
        TypeChartData.STRONG_AGAINST.get("fairy").add(eldritch);

        // crystal and blood name fairy in RESISTENTE_A.
        TypeChartData.POCO_EFFICACE.get("fairy").add(crystal);
        TypeChartData.POCO_EFFICACE.get("fairy").add(blood);

        // crystal, nuclear, eldritch and blood each name fairy in STRONG_AGAINST.
        TypeChartData.WEAK_AGAINST.get("fairy").add(shadow);
        TypeChartData.WEAK_AGAINST.get("fairy").add(crystal);
        TypeChartData.WEAK_AGAINST.get("fairy").add(nuclear);
        TypeChartData.WEAK_AGAINST.get("fairy").add(eldritch);
        TypeChartData.WEAK_AGAINST.get("fairy").add(blood);

        // Reached only after every put and append above has run without throwing.
        UltraTypeChartMod.LOGGER.info("Tipi di Gravelmon caricati in UltraTypeChart.");
    }
}
