// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer for a GeoModel (draws nothing).
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * No render override here, unlike GeckoLib's GeoEntityRenderer, which overrides it to draw the
 * model.
 */
public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public class_2960 getTextureLocation(T animatable) { return model.getTextureResource(animatable); }
}
