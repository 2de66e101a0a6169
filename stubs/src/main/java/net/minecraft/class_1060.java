// Stand-in for Minecraft's TextureManager (net.minecraft.client.texture.TextureManager): textures by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Textures only go into a map here, while Minecraft's manager also loads each one it registers.
 */
public class class_1060 {
    private final Map<class_2960, class_1043> textures = new LinkedHashMap<>();

    public void method_4615(class_2960 id) { textures.remove(id); }
    public void method_4616(class_2960 id, class_1043 texture) { textures.put(id, texture); }

    public Map<class_2960, class_1043> textures() { return textures; }
}
