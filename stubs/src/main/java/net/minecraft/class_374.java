// Stand-in for Minecraft's ToastManager (net.minecraft.client.toast.ToastManager): shows toasts; the host prints each one.
package net.minecraft;

public class class_374 {
    public void method_1999(class_368 toast) { host.Host.event("[toast] " + toast.describe()); }
}
