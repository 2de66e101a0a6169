// Stand-in for GeckoLib's GeoBlockEntity: an animated block entity.
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {}
