// Stand-in for Minecraft's ResourceType (net.minecraft.resource.ResourceType): client assets or server data. The
// constants' names are not in the Yarn table; from their use: field_14188 the client's assets, field_14190 the server's data.
package net.minecraft;

public enum class_3264 {
    field_14188("assets"),
    field_14190("data");

    private final String directory;

    class_3264(String directory) { this.directory = directory; }

    public String method_14413() { return directory; }
}
