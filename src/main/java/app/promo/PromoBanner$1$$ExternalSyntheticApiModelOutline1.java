/*
 * Declares an empty public final class with no fields or methods.
 */
package app.promo;

public final class PromoBanner$1$$ExternalSyntheticApiModelOutline1 {
}
