// Stand-in for Minecraft's MethodsReturnNonnullByDefault (net.minecraft.util.annotation.MethodsReturnNonnullByDefault).
package net.minecraft;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks the nullness meta-annotations Minecraft's annotation carries.
 */
@Retention(RetentionPolicy.CLASS)
public @interface class_6328 {}
