// Stand-in for Minecraft's UserCache (net.minecraft.util.UserCache): the profiles of players who have joined, by name and UUID.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_3312 {
    private final Map<UUID, GameProfile> byUuid = new ConcurrentHashMap<>();

    public void method_14508(GameProfile profile) { byUuid.put(profile.getId(), profile); }

    public Optional<GameProfile> method_14515(String name) {
        return byUuid.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }

    public Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(byUuid.get(uuid)); }
}
