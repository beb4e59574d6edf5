package app.text;

public class StringHelper {

    // A builder that already holds the text, for chained appends.
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
