package image.loader;

/** Marks ImageLoader's constructor as the provider's. */
public final class ConstructorToken {
}
