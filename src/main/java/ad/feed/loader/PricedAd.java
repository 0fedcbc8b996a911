package ad.feed.loader;

/**
 * A loaded ad that knows its price, so the loader can compare a regular and an activation answer.
 */
public interface PricedAd {
    int getEcpm();
}
