/*
 * Lists the three rating kinds a Rating can carry: Heart, Thumb and Star.
 */
package app.rating;

public enum RatingType {
	Heart, Thumb, Star
}
