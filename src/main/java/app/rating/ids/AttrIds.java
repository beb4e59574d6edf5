/*
 * Holds one public static array, RatingBar, of eleven int ids in ascending order.
 */
package app.rating.ids;

public final class AttrIds {
    public static final int[] RatingBar = {
        0x7f04002d, 0x7f0400a1, 0x7f0400a2, 0x7f040124, 
        0x7f040125, 0x7f0401aa, 0x7f0401ab, 0x7f0401b9, 
        0x7f04021d, 0x7f04021e, 0x7f04038c
    };
}
