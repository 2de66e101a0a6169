// Stand-in for GeckoLib's GeoBlockRenderer: a block entity renderer for a GeoModel (draws nothing).
package software.bernie.geckolib.renderer;

import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_827;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends class_2586 & GeoAnimatable> implements class_827<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }

    public GeoModel<T> getGeoModel() { return model; }

    public class_2960 getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    /**
     * This stub leaves the render call empty, where GeckoLib's GeoBlockRenderer draws the animated
     * model.
     */
    @Override public void method_3569(T animatable, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight, int packedOverlay) {}
}
