package io.weldero.mobile.ads.base;

/**
 * A request for a banner of the given size tag.
 */
public class BannerAdRequest extends AdRequest {

    public enum AdTag { Small, Medium, Big, Large, Full }

    private final AdTag tag;

    public BannerAdRequest(Builder builder, AdTag tag) {
        super(builder);
        this.tag = tag;
    }

    public AdTag getTag() { return tag; }

    @Override
    protected AdRequest build(Builder builder) {
        return new BannerAdRequest(builder, tag);
    }
}
