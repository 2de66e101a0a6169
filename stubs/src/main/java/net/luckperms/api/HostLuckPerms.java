// Stand-in for the LuckPerms server plugin behind its real API (net.luckperms:api): it loads a user for each online player and
// keeps their nodes (permission nodes and parent groups; no group is defined, so a group grants nothing itself and has no
// prefix), saves them in config/luckperms/users.json, and answers the plugin's /lp user commands. The host installs it before
// the mods start, as the plugin registers its provider when it loads.
package net.luckperms.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.context.ContextManager;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HostLuckPerms {
    private static final Path FILE = Path.of("config", "luckperms", "users.json");
    private static final Gson GSON = new Gson();

    /** A user's stored nodes: node key ("group.<name>" for a parent) to its value. */
    private static final class Data { String name; LinkedHashMap<String, Boolean> nodes = new LinkedHashMap<>(); }

    private static final Map<UUID, Data> USERS = new ConcurrentHashMap<>();

    private HostLuckPerms() {}

    public static void install() {
        load();
        UserManager users = proxy(UserManager.class, (p, m, a) -> switch (m.getName()) {
            case "getUser" -> a[0] instanceof UUID id ? user(id) : userByName((String) a[0]);
            case "isLoaded" -> online((UUID) a[0]) != null;
            // All stored users are written to the file synchronously and an already completed
            // future is returned, whereas LuckPerms saves the one user asynchronously.
            case "saveUser" -> { save(); yield CompletableFuture.completedFuture(null); }
            default -> unsupported(m.getName());
        });
        QueryOptions options = proxy(QueryOptions.class, (p, m, a) -> unsupported(m.getName()));
        ContextManager contexts = proxy(ContextManager.class, (p, m, a) -> switch (m.getName()) {
            case "getQueryOptions" -> a[0] instanceof User ? Optional.of(options) : options;
            case "getStaticQueryOptions" -> options;
            default -> unsupported(m.getName());
        });
        NodeBuilderRegistry builders = proxy(NodeBuilderRegistry.class, (p, m, a) -> switch (m.getName()) {
            case "forInheritance" -> builder(InheritanceNode.Builder.class, "group.");
            case "forPermission" -> builder(PermissionNode.Builder.class, "");
            default -> unsupported(m.getName());
        });
        LuckPermsProvider.register(proxy(LuckPerms.class, (p, m, a) -> switch (m.getName()) {
            case "getUserManager" -> users;
            case "getContextManager" -> contexts;
            case "getNodeBuilderRegistry" -> builders;
            // This name is fixed, whereas LuckPerms returns the server name set in its
            // configuration.
            case "getServerName" -> "host";
            default -> unsupported(m.getName());
        }));
    }

    // ---- users: one for each online player (LuckPerms loads a user at login and keeps it while the player is online)

    private static class_3222 online(UUID id) {
        return host.Host.server() == null ? null : host.Host.server().method_3760().method_14602(id);
    }

    private static User userByName(String name) {
        class_3222 p = host.Host.server() == null ? null : host.Host.server().method_3760().method_14566(name);
        return p == null ? null : user(p.method_5667());
    }

    private static User user(UUID id) {
        class_3222 player = online(id);
        // No user is given for a player who is not online, whereas LuckPerms returns any user it
        // has loaded, online or not.
        if (player == null) return null;
        Data data = USERS.computeIfAbsent(id, k -> new Data());
        data.name = player.method_7334().getName();
        NodeMap nodes = proxy(NodeMap.class, (p, m, a) -> switch (m.getName()) {
            case "add" -> data.nodes.put(((Node) a[0]).getKey(), ((Node) a[0]).getValue()) == null ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS;
            case "remove" -> data.nodes.remove(((Node) a[0]).getKey()) != null ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS;
            case "clear" -> { clear(data, a == null ? n -> true : castPredicate(a[a.length - 1])); yield null; }
            case "toCollection" -> nodes(data);
            default -> unsupported(m.getName());
        });
        CachedPermissionData permissions = proxy(CachedPermissionData.class, (p, m, a) -> switch (m.getName()) {
            // Only the user's own node with exactly this key decides, whereas LuckPerms also
            // resolves inherited groups and wildcard nodes.
            case "checkPermission" -> { Boolean v = data.nodes.get((String) a[0]); yield v == null ? Tristate.UNDEFINED : Tristate.of(v); }
            case "getPermissionMap" -> Map.copyOf(data.nodes);
            case "invalidateCache" -> null;
            default -> unsupported(m.getName());
        });
        CachedMetaData meta = proxy(CachedMetaData.class, (p, m, a) -> switch (m.getName()) {
            case "getPrefix", "getSuffix" -> null; // no group, no prefix
            case "getPrimaryGroup" -> primaryGroup(data);
            default -> unsupported(m.getName());
        });
        CachedDataManager cached = proxy(CachedDataManager.class, (p, m, a) -> switch (m.getName()) {
            case "getPermissionData" -> permissions;
            case "getMetaData" -> meta;
            default -> unsupported(m.getName());
        });
        return proxy(User.class, (p, m, a) -> switch (m.getName()) {
            case "getUniqueId" -> id;
            case "getUsername", "getFriendlyName" -> data.name;
            case "getPrimaryGroup" -> primaryGroup(data);
            case "data" -> nodes;
            case "getNodes" -> nodes(data);
            case "getCachedData" -> cached;
            default -> unsupported(m.getName());
        });
    }

    /** The parent group set last, else "default". */
    private static String primaryGroup(Data data) {
        String group = "default";
        for (var e : data.nodes.entrySet()) if (e.getKey().startsWith("group.") && e.getValue()) group = e.getKey().substring(6);
        return group;
    }

    @SuppressWarnings("unchecked")
    private static Predicate<Node> castPredicate(Object o) { return o instanceof Predicate<?> p ? (Predicate<Node>) p : n -> true; }

    private static void clear(Data data, Predicate<Node> which) {
        for (Node n : nodes(data)) if (which.test(n)) data.nodes.remove(n.getKey());
    }

    private static List<Node> nodes(Data data) {
        List<Node> list = new ArrayList<>();
        data.nodes.forEach((k, v) -> list.add(node(k, v)));
        return list;
    }

    /** A node: a parent (InheritanceNode, key group.<name>) or a permission (PermissionNode). */
    private static Node node(String key, boolean value) {
        boolean parent = key.startsWith("group.");
        Class<? extends Node> type = parent ? InheritanceNode.class : PermissionNode.class;
        return proxy(type, (p, m, a) -> switch (m.getName()) {
            case "getKey" -> key;
            case "getValue" -> value;
            case "getGroupName" -> key.substring(6);
            case "getPermission" -> key;
            default -> unsupported(m.getName());
        });
    }

    private static <B> B builder(Class<B> type, String prefix) {
        String[] key = {null};
        boolean[] value = {true};
        return proxy(type, (p, m, a) -> switch (m.getName()) {
            case "group", "permission" -> { key[0] = prefix + a[0]; yield p; }
            case "value" -> { value[0] = (Boolean) a[0]; yield p; }
            case "build" -> node(key[0], value[0]);
            default -> unsupported(m.getName());
        });
    }

    // ---- storage

    private static void load() {
        USERS.clear();
        if (!Files.exists(FILE)) return;
        try {
            Map<UUID, Data> loaded = GSON.fromJson(Files.readString(FILE), new TypeToken<Map<UUID, Data>>() {}.getType());
            if (loaded != null) USERS.putAll(loaded);
        } catch (Exception e) {
            throw new IllegalStateException("LuckPerms stand-in: cannot read " + FILE, e);
        }
    }

    private static synchronized void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(USERS));
        } catch (Exception e) {
            throw new IllegalStateException("LuckPerms stand-in: cannot write " + FILE, e);
        }
    }

    // ---- the plugin's commands: /lp user <player> permission set <node> [true|false] | parent set <group> | info

    public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("lp").requires(s -> s.method_9259(4))
                .then(class_2170.method_9247("user").then(class_2170.method_9244("user", StringArgumentType.word())
                        .then(class_2170.method_9247("info").executes(c -> info(c)))
                        .then(class_2170.method_9247("permission").then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("node", StringArgumentType.word())
                                        .executes(c -> setPermission(c, true))
                                        .then(class_2170.method_9244("value", StringArgumentType.word())
                                                .executes(c -> setPermission(c, Boolean.parseBoolean(StringArgumentType.getString(c, "value"))))))))
                        .then(class_2170.method_9247("parent").then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("group", StringArgumentType.word()).executes(HostLuckPerms::setParent)))))));
    }

    private static User target(CommandContext<class_2168> c) {
        // A user is found only by an online player's name, whereas LuckPerms also takes a UUID and
        // loads offline users.
        User user = userByName(StringArgumentType.getString(c, "user"));
        if (user == null) c.getSource().method_9213(class_2561.method_43470("[LP] A user for " + StringArgumentType.getString(c, "user") + " could not be found."));
        return user;
    }

    private static int setPermission(CommandContext<class_2168> c, boolean value) {
        User user = target(c);
        if (user == null) return 0;
        String node = StringArgumentType.getString(c, "node");
        user.data().add(node(node, value));
        save();
        c.getSource().method_9226(() -> class_2561.method_43470("[LP] Set " + node + " to " + value + " for " + user.getUsername() + " in context global."), false);
        return 1;
    }

    private static int setParent(CommandContext<class_2168> c) {
        User user = target(c);
        if (user == null) return 0;
        // Any group name is accepted, whereas LuckPerms refuses a group that has not been created.
        String group = StringArgumentType.getString(c, "group").toLowerCase();
        user.data().clear(n -> n instanceof InheritanceNode);
        user.data().add(node("group." + group, true));
        save();
        c.getSource().method_9226(() -> class_2561.method_43470("[LP] " + user.getUsername() + " now only inherits permissions from " + group + " in context global."), false);
        return 1;
    }

    private static int info(CommandContext<class_2168> c) {
        User user = target(c);
        if (user == null) return 0;
        c.getSource().method_9226(() -> class_2561.method_43470("[LP] " + user.getUsername() + ": primary group " + user.getPrimaryGroup() + ", nodes "
                + user.getNodes().stream().map(n -> n.getKey() + "=" + n.getValue()).toList()), false);
        return 1;
    }

    /**
     * Every API method that the proxies do not handle ends here and throws, whereas LuckPerms
     * implements the whole API.
     */
    private static Object unsupported(String method) {
        throw new UnsupportedOperationException("LuckPerms stand-in: " + method + " is not part of it");
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(HostLuckPerms.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return switch (m.getName()) {
                    case "toString" -> "LuckPerms stand-in (" + type.getSimpleName() + ")";
                    case "hashCode" -> System.identityHashCode(p);
                    case "equals" -> p == a[0];
                    default -> null;
                };
            }
            return handler.invoke(p, m, a);
        }));
    }
}
