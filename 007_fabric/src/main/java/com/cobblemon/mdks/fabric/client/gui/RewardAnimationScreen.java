/*
 * Draws a timed full-screen animation for one item stack. The constructor records the start time
 * and builds the stack. method_25420 darkens the screen with a backdrop that fades out, and
 * method_25394 moves the item along a shrinking spiral, scales it and fades it, then closes the
 * screen. Both render methods work out progress on their own from the same start time, so they
 * stay in step.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Ekran wyświetlający danego przedmiotu, który jest nagrodą.
 * Prezentuje pojedynczy ItemStack w środku ekranu ze smoothowym obrotem po wielu rundach spiralnie
 * i spadkiem na dół ekranu. Po zakończeniu animacji ekran zostaje zamknięty.
 */
public class RewardAnimationScreen extends class_437 {
    
    /**
     * Set once in the constructor, so timing counts from when the screen object is built, not from
     * when method_25426 runs.
     */
    private long animationStartTime;

    
    /**
     * Total length, measured against differences between class_156.method_658 readings. With 3000,
     * progress reaches 0.7 after 2100 and 1 after 3000.
     */
    private static final long ANIMATION_DURATION = 3000;

    private final class_1799 rewardItem;
    
    public RewardAnimationScreen() {
        super(class_2561.method_43470("Reward!"));
        // The item shown is always the registry entry chests:ultra_key; no constructor argument
        // chooses it.
        var ultraKeyId = class_2960.method_60655("chests", "ultra_key");
        this.rewardItem = new class_1799(class_7923.field_41178.method_10223(ultraKeyId));
        this.animationStartTime = class_156.method_658();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        this.method_48265(null);
    }
        
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float partialTicks) {
        // Obliczenie alpha dla tła
        long elapsedTime = class_156.method_658() - animationStartTime;
        // Clamped so progress stays in 0..1 even when this runs after the duration has passed.
        float progress = class_3532.method_15363((float) elapsedTime / ANIMATION_DURATION, 0f, 1f);
        float backgroundAlpha = 0.8f;
        // The backdrop holds 0.8 alpha for the first 70% and fades to 0 over the last 30%. At
        // progress 0.85, fadeOutProgress is 0.5 and alpha is 0.4.
        if (progress > 0.7f) {
            float fadeOutProgress = (progress - 0.7f) / 0.3f;
            backgroundAlpha = class_3532.method_16439(fadeOutProgress, 0.8f, 0f);
        }
        backgroundAlpha = class_3532.method_15363(backgroundAlpha, 0f, 0.8f);
        // Only the top byte carries alpha and the colour channels stay 0, so the overlay is black.
        // Alpha 0.4 gives 102 << 24, which is 0x66000000.
        int argb = ((int)(backgroundAlpha * 255) << 24) | (0 << 16) | (0 << 8) | 0;
        context.method_25294(0, 0, field_22789, field_22790, argb);
    }

    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        long elapsedTime = class_156.method_658() - animationStartTime;
        float progress = class_3532.method_15363((float) elapsedTime / ANIMATION_DURATION, 0f, 1f);
        // Returning right after closing means nothing is drawn once progress is pinned at 1.
        if (progress >= 1f) {
            class_310.method_1551().method_1507(null);
            return;
        }
        float centerX = field_22789 / 2f;
        float centerY = field_22790 / 2f;
        // The spiral radius shrinks from 40% to 10% of the width. For a width of 400 it runs from
        // 160 to 40 and is 100 at progress 0.5.
        float radius = class_3532.method_16439(progress, field_22789 * 0.4f, field_22789 * 0.1f);
        // angle reaches 6π at progress 1, so the item circles the centre three times.
        float angle = progress * (float) Math.PI * 6f;
        float currentX = centerX + class_3532.method_15362(angle) * radius;
        float currentY = centerY + class_3532.method_15374(angle) * radius;
        float finalY = field_22790 - 30;
        float itemRenderX, itemRenderY, currentScale, alpha;
        // In the first 70% the item follows the spiral while its scale shrinks from 4 to 2 and its
        // alpha rises from 0 to 1. At progress 0.35 the scale is 3 and the alpha 0.5.
        if (progress < 0.7f) {
            itemRenderX = currentX;
            itemRenderY = currentY;
            currentScale = class_3532.method_16439(progress / 0.7f, 4f, 2f);
            alpha = class_3532.method_16439(progress / 0.7f, 0f, 1f);
        } else {
            // The last 30% is rescaled to 0..1. The item is pulled from its spiral point toward
            // the horizontal centre, 30 pixels above the bottom, while shrinking from 2 to 1 and
            // fading out. At progress 0.85 it is halfway there, with scale 1.5 and alpha 0.5.
            float phase2Progress = (progress - 0.7f) / 0.3f;
            itemRenderX = class_3532.method_16439(phase2Progress, currentX, centerX);
            itemRenderY = class_3532.method_16439(phase2Progress, currentY, finalY);
            currentScale = class_3532.method_16439(phase2Progress, 2f, 1f);
            alpha = class_3532.method_16439(phase2Progress, 1f, 0f);
        }
        currentScale = class_3532.method_15363(currentScale, 0.5f, 5.0f);
        alpha = class_3532.method_15363(alpha, 0.0f, 1.0f);
        // Blending together with the shader colour's alpha applies the fade to the item. Both are
        // reset below so that later drawing is not faded.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        // The code translates, then scales, then shifts by -8, so the 16-pixel item stays centred
        // on the computed point at any scale. Push and pop keep this transform local.
        context.method_51448().method_22903();
        context.method_51448().method_46416(itemRenderX, itemRenderY, 0f);
        context.method_51448().method_22905(currentScale, currentScale, 1.0f);
        context.method_51448().method_46416(-8f, -8f, 0f);
        if (rewardItem != null && !rewardItem.method_7960()) {
            context.method_51445(rewardItem, 0, 0);
        }
        context.method_51448().method_22909();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    /**
     * Each input override returns true without acting, so every mouse and key event is reported as
     * handled. In the shown code the screen closes only when the animation ends.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return true;
    }
    
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return true;
    }
    
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return true;
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return true;
    }
    
    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return true;
    }
}
