/*
 * Gives each player a guide book item the first time their UUID is seen joining the server, and
 * records who has received one in a JSON file in the world save directory. initialize sets up the
 * item and registers three Fabric server events: server start loads the recipient set, each join
 * checks and updates it, and server stopping writes it back. Joins also save right away. The
 * shared state is the static concurrent UUID set; initialize, loadData and saveData are
 * synchronized on the class. createBookContent builds the book's pages separately: five front
 * pages, eight index pages filled in last, then the chapters, whose start page numbers become the
 * index's clickable links.
 */
package com.cobblemon.mdks.fabric.guide;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only holder: the private constructor prevents instances, and every method works on the
 * static fields below.
 */
public final class BeginnerGuide {

    /**
     * Both loadData and saveData resolve this name against the same save path, so the set written
     * at stop is the one read back at the next start.
     */
    private static final String DATA_FILE = "beginner_guide_data.json";

    /**
     * UUIDs of players who already got the book. It is a concurrent key set because the join
     * handler reads and adds without the class lock that loadData and saveData take, while
     * saveData iterates it; iterating this set does not throw ConcurrentModificationException.
     * Only UUIDs are stored, so a record survives a player renaming.
     */
    private static final Set<UUID> RECEIVED_PLAYERS = ConcurrentHashMap.newKeySet();

    /**
     * One shared Gson with pretty printing, so the saved file is an indented JSON object of
     * "uuid": true entries; Gson instances can be reused across threads.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Guard for initialize; it is only read and written inside the synchronized initialize, so it
     * needs no volatile.
     */
    private static boolean initialized = false;

    private BeginnerGuide() {
    }

    /**
     * Idempotent setup: the first call sets the flag and registers everything, and later calls
     * return at once, so each Fabric event gets these handlers only once.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }

        // The flag is set before the registrations below, so if one of them throws, a later call
        // still returns early instead of registering the handlers again.
        initialized = true;

        // Item setup runs before any event handler is registered, and only once because of the
        // guard above.
        BeginnerGuideItem.initialize();

        // loadData runs on server start and clears, then refills, the set for the world being
        // started, so join checks use that world's records.
        ServerLifecycleEvents.SERVER_STARTED.register(BeginnerGuide::loadData);
        // Final write while the server is stopping. Because onPlayerJoin already saves after each
        // new record, this normally rewrites the same content.
        ServerLifecycleEvents.SERVER_STOPPING.register(BeginnerGuide::saveData);
        // Every join goes to onPlayerJoin, which decides on its own whether a book is due.
        ServerPlayerEvents.JOIN.register(BeginnerGuide::onPlayerJoin);
    }

    /**
     * Handles one join. It skips players already in the set. Otherwise it creates one guide stack,
     * tries the inventory, falls back to the drop call, then records the UUID and writes the file
     * immediately. The join handler never removes a UUID, so a player who later loses the book
     * gets no second one on rejoin.
     */
    private static void onPlayerJoin(class_3222 player) {
        if (player == null) {
            return;
        }

        // The record is keyed on this UUID, the same value stored as a string key in the JSON
        // file.
        UUID uuid = player.method_5667();

        // This is the only check, so membership in RECEIVED_PLAYERS alone decides who gets a book.
        if (RECEIVED_PLAYERS.contains(uuid)) {
            return;
        }

        // A fresh stack per join, so no stack instance is shared between players.
        class_1799 guide = createGuideBook();

        // The inventory insert returns whether it placed the stack; it returns false when it could
        // not, for example with a full inventory.
        boolean added = player.method_31548().method_7394(guide);

        if (!added) {
            // Fallback so a full inventory does not cost the player the book: the stack goes to
            // the player's drop call with false as its flag.
            player.method_7328(guide, false);
        }

        // Recorded only after one of the two delivery paths above has run, so each UUID gets the
        // book once.
        RECEIVED_PLAYERS.add(uuid);
        // Saved at once rather than only at shutdown, so a crash after this join does not lose the
        // record and hand out the book again at the next start. Each first-time join rewrites the
        // whole file.
        saveData(player.method_5682());
    }

    /**
     * A single book stack; the one-argument constructor gives a count of 1. It is package-private
     * so other classes in this package can build the same stack.
     */
    static class_1799 createGuideBook() {
        return new class_1799(BeginnerGuideItem.BEGINNER_GUIDE);
    }

    /**
     * Builds the full book content, and page order matters. The five front pages sit at list
     * indices 0–4, the eight blank index placeholders at 5–12, and chapters start at index 13.
     * addChapter reads pages.size() to number each chapter, so the placeholders must be in place
     * before the first chapter is added. The index pages are written last, once every chapter's
     * start page is known.
     */
    public static class_9302 createBookContent() {
        // Each entry is a page built by page() from literal text; index pages are built from
        // styled, clickable text instead.
        List<class_9262<class_2561>> pages = new ArrayList<>();

        // First front page, index 0. Adding or removing a front page shifts every placeholder, so
        // the pageIndex arguments of the buildIndexPage calls must move with it.
        pages.add(page(
            "BEGINNER'S GUIDE\n\n" +
            "A guide to the Cobblemon Legacy\n" +
            "modpack!\n\n" +
            "Written by MossyOtter."
        ));

        pages.add(page(
            "A NOTE FROM MOSSY\n\n" +
            "Hi! I'm MossyOtter :)\n" +
            "I made this modpack to expand Cobblemon's\n" +
            "experience to make it feel like\n" +
            "a full experience with more progression\n" +
            "without stripping away the freedom/open ended\n" +
            "nature of Minecraft."
        ));

        pages.add(page(
            "A NOTE FROM MOSSY\n\n" +
            "This book will contain all added features/changes.\n" +
            "The index hyperlinks to each section so\n" +
            "use it whenever you need info on anything!\n"
        ));

        pages.add(page(
            "A NOTE FROM MOSSY\n\n" +
            "Feel free to report issues/bugs/feedback to me\n" +
            "on discord(username: MossyOtter).\n\n" +
            "Oh and most importantly, have fun!\n" +
            "-MossyOtter"
        ));

        // Fifth and last front page, index 4, so the placeholders start at index 5, which matches
        // the first buildIndexPage call.
        pages.add(page(
            "IMPORTANT\n\n" +
            "Lost your Beginner's Guide?\n\n" +
            "Fret not! A replacement can be crafted\n" +
            "at any time using:\n\n" +
            "1 Book + 1 Poké Ball"
        ));

        // Placeholder pages for the index, filled in once the chapter page numbers are known.
        for (int i = 0; i < 8; i++) {
            // Eight placeholders at indices 5 to 12 give room for 8 × 5 = 40 index entries at five
            // per page; with 37 chapters the last index page holds two. A ninth placeholder would
            // raise every chapter's page number by one, and addChapter would pick that up on its
            // own because it counts pages.
            pages.add(page(""));
        }

        // Holds each chapter's 1-based start page as returned by addChapter. buildIndexPage reads
        // this list and chapterNames by the same position i.
        List<Integer> chapters = new ArrayList<>();
        // The text shown in the index for each chapter. Every addChapter call must be followed by
        // exactly one add here, in the same order, or names and page links drift apart.
        List<String> chapterNames = new ArrayList<>();

        // Worked numbers: before this call pages.size() is 13 (5 front pages plus 8 placeholders),
        // so chapter 1 starts on page 14. It adds a heading page plus 7 more, leaving size 21, so
        // chapter 2 starts on page 22.
        chapters.add(addChapter(pages, "1", "CONTROLS",
                "Cobblemon adds many actions to normal Minecraft controls.\n\n" +
                "You can throw Pokémon, manage your party, interact with Pokémon, battle, ride, and more.",

                "OPENING YOUR CONTROLS\n\n" +
                "Go to:\n\n" +
                "Options → Controls → Key Binds\n\n" +
                "Every action can be checked here.\n" +
                "This is also where you can change keys that conflict with each other.",

                "COBBLEMON CONTROLS\n\n" +
                "Cobblemon adds controls for Pokémon management, party interaction, riding, battles, and much more.\n\n" +
                "By defaut N is used to open your summary/pick starter and G throws out/battles",

                "COBBLEMON CONTROLS\n\n" +
                "with your selected Pokemon.\n\n" +
                "use the up/down arrow keys or\n\n" +
                "hold G and scroll to choose which Pokemon\n\n" +
                "you want to have selected/use.",

                "MISC CONTROLS\n\n" +
                "Press B to open an equipped backpack.\n" +
                "Press O to toggle Cobblemon HUD.\n" +
                "Crouch + Right click a Pokemon you sent out\n" +
                "to open Cobblemon Interaction UI.\n" +
                "Press H to toggle fullbright.",

                "XAERO'S MINIMAP\n\n" +
                "Your minimap shows nearby terrain and points of interest while exploring.\n\n" +
                "Comma is used to make a waypoint/marker\n\n" +
                "on your map to mark imporant locations.",

                "XAERO'S WORLD MAP\n\n" +
                "M opens the full World Map by default.\n\n" +
                "Use it to look back over explored areas, plan routes, and manage waypoints.",

                "CHANGING KEYBINDS\n\n" +
                "Find the action you want in the Controls menu.\n\n" +
                "Select it, then press the new key.\n\n" +
                "If a keybind is red, another action is already using that key."
        ));

        // Index entry 1 reads "1. Controls" and links to page 14. The index number comes from the
        // position in these lists, not from the number string given to addChapter, so the two
        // match only while chapters are added in numeric order.
        chapterNames.add("Controls");

        // pages.size() is 21 here, so this returns 22; its 7 pages bring the size to 28, and
        // chapter 3 starts on page 29.
        chapters.add(addChapter(pages, "2", "QUEST BOOK",
                "The Quest Book is one of the most important parts of this modpack.\n\n" +
                "It contains the main progression of the pack and helps guide you through the many systems and features available to you.",

                "MAIN PROGRESSION\n\n" +
                "The Quest Book provides a path through the pack.\n\n" +
                "As you explore and progress, new quests can introduce mechanics, items, and goals to work toward.",

                "MORE INFORMATION\n\n" +
                "The Beginner's Guide gives you a broad overview.\n\n" +
                "The Quest Book can go into more specific detail about how certain mechanics work and what you need to do to progress.",

                "REWARDS\n\n" +
                "Many quests provide rewards when completed.\n\n" +
                "These rewards are meant to encourage you to interact with different parts of the game and try things you might otherwise overlook.",

                "EXPLORE EVERYTHING\n\n" +
                "Do not ignore quests just because you already know how something works.\n\n" +
                "Completing them may introduce you to useful items, mechanics, resources, and rewards.",

                "CHECK BACK OFTEN\n\n" +
                "The Quest Book is meant to grow with your adventure.\n\n" +
                "Whenever you make progress, check your quests again to see what has become available.",

                "WHEN YOU ARE LOST\n\n" +
                "Not sure what you should do next?\n\n" +
                "Check the Quest Book.\n\n" +
                "Check the beginner's guide. Check REI. Exploration is also always good."
        ));

        chapterNames.add("Quest Book");

        // Returns 29. With its heading page and 13 more strings this chapter spans 14 pages,
        // bringing the size to 42, so chapter 4 starts on page 43.
        chapters.add(addChapter(pages, "3", "REI",
                "REI is one of the most important tools in the entire modpack.\n\n" +
                "When you do not know how to craft, find, or use something, check REI first.",

                "THE ITEM LIST\n\n" +
                "The item list appears beside your inventory.\n\n" +
                "Scroll through it to browse the items available in the pack.\n\n" +
                "You can also use the search box.",

                "SEARCHING\n\n" +
                "Click the search bar and type a name.\n\n" +
                "You can search for blocks, items, tools, Pokémon-related items, and modded content.",

                "SEARCH BY MOD\n\n" +
                "Type @ followed by a mod name.\n\n" +
                "Example:\n\n" +
                "@cobblemon\n\n" +
                "This filters the list to that mod's items.",

                "SEARCH FILTERS\n\n" +
                "Multiple search terms can be combined.\n\n" +
                "A minus sign can exclude a term.\n\n" +
                "Example:\n\n" +
                "ball -master",

                "RECIPES\n\n" +
                "Hover over an item and press R to view its recipes by default.\n\n" +
                "This shows what is required to create it.",

                "USAGES\n\n" +
                "Hover over an item and press U to see what that item can be used for.\n\n" +
                "This is extremely useful when you find a mysterious item.",

                "RECIPE PAGES\n\n" +
                "Some items have many recipes.\n\n" +
                "Scroll through the recipe pages to see different ways an item can be crafted or produced.",

                "MOVING ITEMS\n\n" +
                "Some recipe screens let you move required items into a crafting area.\n\n" +
                "Use the buttons shown by REI when available.",

                "REI AND COBBLEMON\n\n" +
                "REI is especially useful for Cobblemon.\n\n" +
                "Use it to discover Poké Ball recipes, evolution items, machines, held items, battle items, and addon content.",

                "REI AND MODS\n\n" +
                "A modpack can contain hundreds or thousands of items.\n\n" +
                "Do not try to memorize them.\n\n" +
                "Search REI instead.",

                "TOGGLE THE PANEL\n\n" +
                "Ctrl + O can toggle the item list panel by default.\n\n" +
                "This is useful when you want more room to view your inventory.",

                "KEYBINDS\n\n" +
                "REI's keys can also be changed from:\n\n" +
                "Options → Controls → Key Binds\n\n" +
                "If R or U does not work, check here first.",

                "THE GOLDEN RULE\n\n" +
                "Do not know how something works?\n\n" +
                "Search it in REI.\n\n" +
                "Check its recipe with Left Click.\n\n" +
                "Check its uses with U.\n\n" +
                "REI is your best friend, use it!!!"
        ));

        chapterNames.add("REI");

        // Index entry 4 reads "4. Backpacks" and links to page 43, the value computed from size 42
        // before this call.
        chapters.add(addChapter(pages, "4", "BACKPACKS",
                "You start your adventure with a backpack\n" +
                "to give you extra storage while exploring.\n\n" +
                "Backpacks can also be upgraded to higher\n" +
                "tiers. Look in REI for more details.",

                "WEARING YOUR BACKPACK\n\n" +
                "A backpack can be placed in the backpack\n" +
                "equipment slot next to your chestplate.\n\n" +
                "Hover over the chestplate slot in your\n" +
                "inventory to find the backpack slot.",

                "UPGRADING\n\n" +
                "Higher tier backpacks provide more storage.\n\n" +
                "You can craft upgraded backpack tiers as you\n" +
                "progress through the modpack.\n\n" +
                "Check REI for the exact upgrade recipes.",

                "BACKPACK LIMIT\n\n" +
                "You can only have two backpacks in your\n" +
                "inventory at the same time.\n\n" +
                "This includes the backpack you are wearing.",

                "IMPORTANT\n\n" +
                "Do not carry more than two backpacks.\n\n" +
                "If you do, you will be given permanent\n" +
                "Slowness and Blindness.\n\n" +
                "Press B to open your backpack."
        ));

        chapterNames.add("Backpacks");

        chapters.add(addChapter(pages, "5", "POKÉMON BASICS",
                "Wild Pokémon appear throughout the world at different levels and in different habitats.\n\n" +
                "Their type, moves, ability, nature, stats, and size can all differ.",

                "LEVELS\n\n" +
                "Higher-level Pokémon are generally stronger and may know different moves.\n\n" +
                "Battling with your own Pokémon raises their levels.",

                "TYPES\n\n" +
                "Every Pokémon can have one or two types.\n\n" +
                "Types affect attacks, weaknesses, resistances, and immunities during battle.",

                "ABILITIES\n\n" +
                "Abilities give Pokémon special effects that can matter both in and out of battle.\n\n" +
                "Read a Pokémon's summary by pressing Nto see info on stats.",

                "NATURES\n\n" +
                "Natures affect Pokémon stats by 10% and can help shape how a Pokémon performs.\n\n" +
                "Red stat is increased, Blue stat is decreased",

                "SIZE\n\n" +
                "Pokémon can vary in physical size.\n\n" +
                "Alphas are always the max size.They also come with a custom Alpha mark."
        ));

        chapterNames.add("Pokémon Basics");

        chapters.add(addChapter(pages, "6", "CATCHING POKÉMON",
                "Throw a Poké Ball at a wild Pokémon to attempt a capture.",

                "WEAKENING\n\n" +
                "Lower a Pokémon's health to improve your chances of catching it.\n\n" +
                "Be careful not to knock it out.",

                "STATUS\n\n" +
                "Certain status conditions can make Pokémon easier to catch.\n\n" +
                "Inflicting sleep increases catch chance the most.",

                "POKÉ BALLS\n\n" +
                "Different Poké Balls have different effects and catch rates.\n\n" +
                "Use REI to compare recipes and availability.",

                "RARE TARGETS\n\n" +
                "Carry the right balls before hunting something rare.\n\n" +
                "A prepared trainer has a much better chance of catching a strong Pokemon"
        ));

        chapterNames.add("Catching Pokémon");

        chapters.add(addChapter(pages, "7", "POKÉDEX",
                "Your Pokédex keeps track of Pokémon you discover during your journey.",

                "Use it to learn more about species, forms, moves, and other useful information.\n\n" +
                "It becomes more valuable as your collection grows."
        ));

        chapterNames.add("Pokédex");

        chapters.add(addChapter(pages, "8", "PARTY & PC",
                "Your active party can hold up to six Pokémon.\n\n" +
                "Additional Pokémon can be stored in PC boxes.",

                "PARTY MANAGEMENT\n\n" +
                "Keep a balanced team when exploring.\n\n" +
                "PCs can be crafted, look in REIto see recipe.",

                "PC STORAGE\n\n" +
                "The PC gives you a safe place to organize large collections of Pokémon.\n\n" +
                "Healing machines heal your partyand can also be crafted."
        ));

        chapterNames.add("Party & PC");

        chapters.add(addChapter(pages, "9", "BATTLES",
                "Wild battles begin when you send one of your Pokémon into combat.",

                "MOVES\n\n" +
                "Each move has a type and its own effects.\n\n" +
                "Choose moves based on the opposing Pokémon and the situation.",

                "TYPE MATCHUPS\n\n" +
                "Super effective attacks deal more damage.\n\n" +
                "Resisted attacks deal less.\n\n" +
                "Some types are immune to certain attacks.",

                "SWITCHING\n\n" +
                "You do not always have to stay in.\n\n" +
                "Switching to a better matchup can turn a difficult battle around.",

                "STATUS CONDITIONS\n\n" +
                "Status effects can change a battle dramatically.\n\n" +
                "Pay attention to conditions affecting both your Pokémon and your opponent."
        ));

        chapterNames.add("Battles");

        chapters.add(addChapter(pages, "10", "EXP & TRAINING",
                "Pokémon gain experience through battles and other sources such as exp candies.",

                "LEVELING\n\n" +
                "As Pokémon level up, they can become stronger and learn new moves or evolve.",

                "TRAINING\n\n" +
                "Build your team around the roles you want.\n\n" +
                "A fast attacker, defensive Pokémon, or support Pokémon may require different training."
        ));

        chapterNames.add("EXP & Training");

        chapters.add(addChapter(pages, "11", "STATS, EVs & IVs",
                "Every Pokémon has statistics that determine how it performs in battle.",

                "IVs\n\n" +
                "IVs are a number 0-31 generated for every stat.\n\n" +
                "Higher IVs mean a stronger innate stat spread for that Pokemon.",

                "EVs\n\n" +
                "EVs are gained through training and can be shaped into a specific build.\n\n" +
                "Every wild pokemon awards different evs when defeated.",

                "NATURES & BUILDS\n\n" +
                "Natures and EVs can work together to specialize a Pokémon for a role.\n\n" +
                "Use summary information to plan your builds."
        ));

        chapterNames.add("Stats, EVs & IVs");

        chapters.add(addChapter(pages, "12", "EVOLUTION",
                "Some Pokémon evolve after reaching a level.\n\n" +
                "Others require items, friendship, moves, time, locations, or special conditions.",

                "CHECKING REQUIREMENTS\n\n" +
                "If you are unsure how something evolves, check the Pokémon's information or use REI to search for the relevant item.",

                "EVOLUTION ITEMS\n\n" +
                "Some evolutions require special items.\n\n" +
                "Keep unusual evolution items instead of throwing them away."
        ));

        chapterNames.add("Evolution");

        chapters.add(addChapter(pages, "13", "MOVES",
                "Pokémon can learn many different moves.\n\n" +
                "Moves have types, power, accuracy, effects, and different battle roles.",

                "MOVES AND ROLES\n\n" +
                "Some moves deal direct damage.\n\n" +
                "Others heal, weaken opponents, change stats, or create useful battlefield effects.",

                "REPLACING MOVES\n\n" +
                "When a Pokémon learns a new move, decide whether it belongs on the current moveset.\n\n" +
                "A strong moveset is usually more useful than simply keeping every move."
        ));

        chapterNames.add("Moves");

        chapters.add(addChapter(pages, "14", "MOVE DEX",
                "The Move Dex helps you discover which Pokémon can learn a move.",

                "This is especially useful when building teams or searching for a particular move combination."
        ));

        chapterNames.add("Move Dex");

        chapters.add(addChapter(pages, "15", "BREEDING",
                "Breeding lets you raise new Pokémon from carefully chosen parents.",

                "Breeding is handled through the Daycare+ mod.",

                "PARENT SELECTION\n\n" +
                "Choose compatible Pokémon and place them into the Daycare+ breeding pasture.\n\n" +
                "The breeding interface helps show what the resulting offspring may inherit.",

                "EGGS\n\n" +
                "Once breeding produces an egg, you can collect the egg in an egg incubator which will start hatching the egg."
        ));

        chapterNames.add("Breeding");

        chapters.add(addChapter(pages, "16", "DAYCARE+",
                "Daycare+ turns a pasture into a dedicated breeding area with an interface for managing parents and viewing breeding information.",

                "DAYCARE MODE\n\n" +
                "A pasture placed into Daycare mode can provide a preview of the parent Pokémon and potential offspring properties.",

                "HELD ITEMS\n\n" +
                "The Daycare+ interface can show whether held items affect the breeding result.\n\n" +
                "Always check the preview before committing to a breed.",

                "OFFLINE PROGRESS\n\n" +
                "Daycare+ keeps track of the pasture's breeding timer.\n\n" +
                "The pasture can account for time spent unloaded, so its output is not simply dependent on standing next to it every moment."
        ));

        chapterNames.add("Daycare+");

        chapters.add(addChapter(pages, "17", "COMPETITIVE BREEDING",
                "This pack uses Daycare+'s Competitive Breeding system.\n\n" +
                "Competitive mode changes breeding so that Pokémon have limited reproductive potential.",

                "FERTILITY\n\n" +
                "Fertility is enabled meaning\n\n" +
                "a Pokémon does not have unlimited breeding attempts.\n\n" +
                "Its available fertility must be considered when planning a breeding program.",

                "DETERMINISTIC IVs\n\n" +
                "Competitive Breeding trades unlimited reproduction for deterministic offspring IVs.\n\n" +
                "The IV outcome is no longer purely random.",

                "BREEDING STRATEGY\n\n" +
                "Think ahead before breeding valuable parents.\n\n" +
                "A strong parent with limited fertility can be much more valuable than a disposable breeder.",

                "BUILDING A COMPETITIVE LINE\n\n" +
                "Start with useful parents.\n\n" +
                "Plan which traits you want to pass forward.\n\n" +
                "Track fertility carefully so you do not waste your best breeding material."
        ));

        chapterNames.add("Competitive Breeding");

        chapters.add(addChapter(pages, "18", "TMs",
                "Technical Machines teach compatible Pokémon specific moves.",

                "TMs can be useful when building a Pokémon around a move it would not otherwise carry."
        ));

        chapterNames.add("TMs");

        chapters.add(addChapter(pages, "19", "TM MACHINE",
                "The TM Machine is used to create TMs.\n\n" +
                "Use REI to learn what materials each recipe requires.",

                "REI is especially useful here because there are A LOT of TM recipes.Alphas also have TM moves by default."
        ));

        chapterNames.add("TM Machine");

        chapters.add(addChapter(pages, "20", "RIDING",
                "Some Pokémon can be ridden for faster travel.",

                "Ride Pokémon are especially useful when exploring large regions or traveling between distant locations."
        ));

        chapterNames.add("Riding");

        chapters.add(addChapter(pages, "21", "LURES",
                "Lures are special items I created designed to draw out specific Pokemon.",

                "Different lure types can influence which Pokémon appear and can improve particular hunting goals.",

                "LURE HUNTING\n\n" +
                "A lure lasts for a limited period.\n\n" +
                "Choose the correct lure before beginning a hunt and make good use of its active time."
        ));

        chapterNames.add("Lures");

        chapters.add(addChapter(pages, "22", "CHARMS",
                "Charms are permanent trainer upgrades.\n\n" +
                "Each charm is consumed only once.",

                "EXP CHARM\n\n" +
                "Your Pokémon permanently gain 25% more EXP.",

                "CATCHING CHARM\n\n" +
                "Your catch rate permanently increases by 25%.",

                "SHINY CHARM\n\n" +
                "Your shiny odds permanently increase by 10%."
        ));

        chapterNames.add("Charms");

        chapters.add(addChapter(pages, "23", "COBBLEMON RESEARCH",
                "Cobblemon Research Tasks gives each Pokémon species its own set of research objectives.\n\n" +
                "Completing these tasks helps you learn about and interact with each species in different ways.",

                "RESEARCH TASKS\n\n" +
                "Each species has multiple research tasks to complete.\n\n" +
                "These can involve things such as catching, battling, leveling, evolving, riding, fishing, or other actions.\n\n" +
                "Your progress is tracked separately for each species.",

                "WHY COMPLETE RESEARCH?\n\n" +
                "Fully researching a species provides a special bonus +15% shiny chance for that species.\n\n" +
                "It also gives you another reason to interact with Pokémon beyond simply catching them once.",

                "KEEP RESEARCHING\n\n" +
                "Research is designed to reward continued interaction with individual species.\n\n" +
                "Try to work on research naturally while catching, training, and exploring rather than treating it as something you have to rush."
        ));

        chapterNames.add("Cobblemon Research");

        chapters.add(addChapter(pages, "24", "CATCH COMBOS",
                "Catch the same species repeatedly to build a Catch Combo.",

                "A strong combo can make a hunt more rewarding and improve your chances of finding something special.",

                "BREAKING A COMBO\n\n" +
                "Be careful while hunting.\n\n" +
                "Breaking the chain can remove the progress you have built."
        ));

        chapterNames.add("Catch Combos");

        chapters.add(addChapter(pages, "25", "ROGUE MEGA POKÉMON",
                "Some Pokémon have been infected by unstable Mega energy.\n\n" +
                "These Pokemon are known as Rogue Megas.",

                "RAW MEGA STONE\n\n" +
                "A Raw Mega Stone can attract these unusual encounters.",

                "ENRAGED\n\n" +
                "Rogue Mega Pokémon enter battle Enraged\n\n" +
                "which gives them stat boosts as well\n\n" +
                "as already being in its mega form."
        ));

        chapterNames.add("Rogue Mega Pokémon");

        chapters.add(addChapter(pages, "26", "ROGUE TERA POKÉMON",
                "Unstable Tera energy can create powerful Rogue Tera Pokémon.",

                "A Tera Orb can lead a trainer toward these encounters.",

                "ROGUE TERA\n\n" +
                "Rogue Tera Pokémon are already terastalizedinto a random type and are also Enraged."
        ));

        chapterNames.add("Rogue Tera Pokémon");

        chapters.add(addChapter(pages, "27", "ORIGIN ITEMS",
                "Strange materials tied to ancient Hisui.They can be discovered in a variety of ways.",

                "ORIGIN FRAGMENTS\n\n" +
                "Origin Fragments are all over the world\n\n" +
                "and can be encountered in a variety of ways.I'll let you discover how to get them yourself.Explore all aspects of the game to find them.",

                "KEEP EXPLORING\n\n" +
                "Keep these rare items as they have many usesthroughout your adventure.\n\n" +
                "They can be condensed into a block formwhich can repel wild Pokemon nearby.",

                "ORIGIN SMITHING TEMPLATE\n\n" +
                "A rare template tied to Origin Fragments\n\n" +
                "can be found while exploring.This will be useful later on."
        ));

        chapterNames.add("Origin Items");

        chapters.add(addChapter(pages, "28", "ORIGIN GEODES",
                "Rare underground structures can hide Origin Geodes.",

                "Search their chambers carefully.\n\n" +
                "Treasures and unusual discoveries can be found inside.",

                "THE UNKNOWN\n\n" +
                "Origin Geodes are strange and dangerous places\n\n" +
                "underground so explore carefully anddiscover the secrets of it for yourself."
        ));

        chapterNames.add("Origin Geodes");

        chapters.add(addChapter(pages, "29", "ALPHA POKÉMON",
                "Alpha Pokémon are larger, stronger, and more aggressive than ordinary Pokémon.",

                "ALPHA ENCOUNTERS\n\n" +
                "Some Alpha encounters can be found through special exploration and discoveries.",

                "BE PREPARED\n\n" +
                "Alpha Pokémon can be dangerous opponents.\n\n" +
                "Bring a strong team before challenging one."
        ));

        chapterNames.add("Alpha Pokémon");

        chapters.add(addChapter(pages, "30", "ULTRA SPACE RIFTS",
                "Sometimes the boundary between worlds grows thin.\n\n" +
                "These disturbances are known as Ultra Space Rifts.",

                "A blank Z can draw the attention of creatures from beyond our world.",

                "BLANK Z\n\n" +
                "A Blank Z can be found in a strange observatory\n\n" +
                "that can be found rarely on the surface.",

                "ULTRA BEASTS\n\n" +
                "When a rift opens, Ultra Beasts may emerge.\n\n" +
                "They are powerful so be ready for a fight."
        ));

        chapterNames.add("Ultra Space Rifts");

        chapters.add(addChapter(pages, "31", "LEGENDARY ENCOUNTERS",
                "Some Pokémon require special methods to summon them and don't spawn naturally.",

                "Use the quest book to learn the unique\n\n" +
                "methods of summoning/finding these exoticPokemon."
        ));

        chapterNames.add("Legendary Encounters");

        chapters.add(addChapter(pages, "32", "HABITATS & STRUCTURES",
                "Different places can contain different Pokémon, resources, and discoveries.",

                "Explore caves, forests, oceans, villages, structures, and other unusual environments.",

                "If you are searching for a certain Pokémonthe pokenav shows which Pokemon spawn in the area. "
        ));

        chapterNames.add("Habitats & Structures");

        chapters.add(addChapter(pages, "33", "RUSTLING SPOTS",
                "Rustling Spots are temporary events that appear throughout the world.\n\n" +
                "They bring the gen 5 shaking grassmechanic into Cobblemon.",

                "FINDING A SPOT\n\n" +
                "Watch for unusual visual and sound effects while exploring.\n\n" +
                "A Rustling Spot usually appears as a dark patch\n" +
                "on the ground/water with some moving particles.",

                "WHAT CAN HAPPEN\n\n" +
                "A spot can trigger a Pokémon encounter or provide loot.\n\n" +
                "Different spot families have different loot, biomes, encounters, and rewards.",

                "SPOT FAMILIES\n\n" +
                "Grass, Sand, Water, Snow, Leaves, Cave, and Flying spots are the different types of them.\n\n",

                "POKÉMON\n\n" +
                "This means Rustling Spots can become an excellent wayto find species you might not see during ordinary exploration."
        ));

        chapterNames.add("Rustling Spots");

        chapters.add(addChapter(pages, "34", "RAID DENS",
                "Cobblemon Raid Dens add powerful Pokémon raid battles to the world.",

                "FINDING A RAID\n\n" +
                "Look for raid dens and their crystals while exploring.\n\n" +
                "Interacting with one can begin a raid battle.",

                "RAID BATTLES\n\n" +
                "Raid bosses are much stronger than ordinary wild Pokémon.\n\n" +
                "Bring a strong team and be prepared before starting.",

                "MULTIPLAYER\n\n" +
                "Raids can be tackled with other players.\n\n" +
                "7 star raids are unlocked in the post game."
        ));

        chapterNames.add("Raid Dens");

        // The heading printed on this chapter's first page comes from the title argument, while
        // the index entry uses the separate chapterNames string added after it.
        chapters.add(addChapter(pages, "35", "RAID DENS",
                "Raid den bossses reset every 1 hour.Each raid is a different tier with 7 being the hardest.",

                "Defeating a raid awards you with a variety of useful items/loot.",

                "CHOOSING YOUR TEAM\n\n" +
                "Select the Pokémon you want to bring into the raid.\n\n" +
                "Only 1 Pokemon can be used during a raid battle."
        ));

        chapterNames.add("Raid Team Selection");

        chapters.add(addChapter(pages, "36", "EXPLORATION",
                "The world is full of thingsto find and explore",

                "Check unusual structures, caves, biomes, and anything that appears interesting",

                "Use all your tools together and be creative!\n\n" +
                "You are almost always rewarded for exploring\n\n" +
                "and experimenting with different mechanics."
        ));

        chapterNames.add("Exploration");

        chapters.add(addChapter(pages, "37", "FINAL NOTES",
                "You do not need to memorize everything.\n\n" +
                "This book and the questbook are always here",

                "If you are stuck, try three things:\n\n" +
                "Check this guide.\n" +
                "Search REI.\n" +
                "Check the quest book."
        ));

        chapterNames.add("Final Notes");

        // Each call overwrites one placeholder, so the total page count does not change. The range
        // is [start, end) in chapter positions: this call lists positions 0–4 as entries 1–5 on
        // list index 5.
        buildIndexPage(pages, 5, chapters, chapterNames, 0, 5);
        buildIndexPage(pages, 6, chapters, chapterNames, 5, 10);
        buildIndexPage(pages, 7, chapters, chapterNames, 10, 15);
        buildIndexPage(pages, 8, chapters, chapterNames, 15, 20);
        buildIndexPage(pages, 9, chapters, chapterNames, 20, 25);
        buildIndexPage(pages, 10, chapters, chapterNames, 25, 30);
        buildIndexPage(pages, 11, chapters, chapterNames, 30, 35);
        // The last range ends at chapters.size(), so it takes whatever remains: here positions 35
        // and 36, entries 36 and 37. The seven fixed ranges before it need at least 35 chapters;
        // with fewer, the list get calls throw IndexOutOfBoundsException.
        buildIndexPage(pages, 12, chapters, chapterNames, 35, chapters.size());

        // The book content receives the title, wrapped by the same pair helper used for pages,
        // plus an author string, 0, the finished page list and true.
        return new class_9302(
                class_9262.method_57137("Beginner's Guide"),
                "MossyOtter",
                0,
                pages,
                true
        );
    }

    /**
     * Appends one chapter. The first page gets a "CHAPTER n" heading and the title above its text,
     * and each extra string becomes one more page in argument order. It returns the chapter's
     * 1-based page number, computed before anything is added, so the number points at the heading
     * page.
     */
    private static int addChapter(List<class_9262<class_2561>> pages, String number, String title, String firstPage,
                                  String... additionalPages) {
        // pages.size() is the 0-based index the heading page is about to take; adding 1 gives the
        // page number the reader sees, which the index links use. Example: size 13 gives index 13,
        // page 14.
        int firstPageNumber = pages.size() + 1;

        // Number, blank line, title, blank line and body text all share one page.
        pages.add(page("CHAPTER " + number + "\n\n" + title + "\n\n" + firstPage));

        // With no extra strings the chapter is a single page and the next chapter starts right
        // after it.
        for (String text : additionalPages) 
            pages.add(page(text));

        return firstPageNumber;
    }

    /**
     * Replaces the placeholder at 0-based pageIndex with one page listing chapter positions start
     * (inclusive) to end (exclusive), each as "n. Name" linked to that chapter's start page. Both
     * lists must have at least end entries.
     */
    private static void buildIndexPage(List<class_9262<class_2561>> pages, int pageIndex, List<Integer> chapters,
                                       List<String> chapterNames, int start, int end) {
        // The page opens with an "INDEX" heading and a blank line; the loop appends the entries to
        // this text.
        class_5250 component = class_2561.method_43470("INDEX\n\n");

        for (int i = start; i < end; i++)
        {
            // The entry number is i + 1, so position 0 shows as "1."; each link is followed by a
            // newline so entries sit on separate lines. Example: i = 3 gives "4. Backpacks" linked
            // to page 43.
            component = component.method_10852(indexLink((i + 1) + ". " + chapterNames.get(i), chapters.get(i)))
                .method_27693("\n");
        }

        // set, not add: overwriting the blank placeholder keeps the page numbers addChapter
        // already handed out.
        pages.set(pageIndex, class_9262.method_57137(component));
    }

    /**
     * One clickable entry: literal text styled with a formatting colour, a true style flag and a
     * click event whose value is the page number as a string, so clicking it turns the book to
     * that page. Those numbers are 1-based, which is why addChapter adds one to the index.
     */
    private static class_2561 indexLink(String text, int page) {
        return class_2561.method_43470(text).method_27694(style -> style
            .method_10977(class_124.field_1078)
            .method_30938(true)
            .method_10958(new class_2558(class_2558.class_2559.field_11748, String.valueOf(page))));
    }

    /**
     * Wraps literal text into the pair type the page list holds; an empty string gives the blank
     * placeholder pages.
     */
    private static class_9262<class_2561> page(String text) {
        return class_9262.method_57137(class_2561.method_43470(text));
    }

    /**
     * Rebuilds the recipient set from the JSON file on server start. Each key is a UUID string,
     * and only entries whose value reads as true are added. A failure opening or parsing the file
     * leaves the set empty and reports nothing, so every player would be treated as new.
     */
    private static synchronized void loadData(MinecraftServer server) {
        // Cleared before the null and file checks, so records from a world started earlier in the
        // same process never carry over.
        RECEIVED_PLAYERS.clear();

        if (server == null) {
            return;
        }

        try {
            // The same path expression as in saveData, under the save directory given by the
            // server.
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);

            // A missing file, as on a fresh world, leaves the set empty, so every joining player
            // gets a book.
            if (!Files.exists(file)) {
                return;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);

                // Gson returns null for an empty file, which is handled the same as a missing one.
                if (root == null) {
                    return;
                }

                // The try sits inside the loop, so one bad entry skips only itself: a key that
                // UUID.fromString rejects, or a value that cannot be read as a boolean. Example:
                // {"abc": true} adds nothing.
                for (String key : root.keySet()) {
                    try {
                        // Entries stored as false are skipped, so that player counts as new and
                        // receives a book on their next join.
                        if (root.get(key).getAsBoolean()) {
                            RECEIVED_PLAYERS.add(UUID.fromString(key));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the whole set as a JSON object, each UUID mapped to true, replacing the file. It runs
     * at stopping and after each first-time join. The class lock it shares with loadData keeps two
     * saves, or a save and a load, from overlapping. Errors are swallowed, so a failed save only
     * shows up as a repeat book after a restart.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        try {
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);
            // A fresh object, not merged with the file, so any entry absent from the set,
            // including false ones read earlier, is gone after the next save.
            JsonObject root = new JsonObject();

            // Iterating the concurrent set is weakly consistent: a UUID added by a join during
            // this loop may be missed here. That join's own saveData call then waits for the lock
            // and writes the full set afterwards.
            for (UUID uuid : RECEIVED_PLAYERS) {
                root.addProperty(uuid.toString(), true);
            }

            // With no open options, newBufferedWriter creates the file or truncates the existing
            // one before writing.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }
}
