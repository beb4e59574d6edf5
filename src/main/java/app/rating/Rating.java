package app.rating;

public class Rating {
	public int score;
	public int position;
	public RatingType type;

	public Rating(int score, int maxScore, RatingType type) {
		this.score = score;
		// The maxScore argument is stored in position; there is no separate maximum field.
		this.position = maxScore;
		this.type = type;
	}
}
