/*
 * Holds a score, its maximum and the rating kind as public mutable fields.
 */
package app.rating;

public class Rating {
	public int score;
	public int maxScore;
	public RatingType type;

	public Rating(int score, int maxScore, RatingType type) {
		this.score = score;
		this.maxScore = maxScore;
		this.type = type;
	}
}
