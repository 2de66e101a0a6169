// Stand-in for LWJGL's GLFW: the key codes the project and the host's key verb use.
package org.lwjgl.glfw;

public final class GLFW {
    private GLFW() {}

    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_KP_ENTER = 335;
}
