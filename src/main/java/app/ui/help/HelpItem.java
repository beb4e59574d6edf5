/*
 * Holds one help entry's title, body text and the number of the section it belongs to.
 */
package app.ui.help;

public class HelpItem {

    public String title, body;
    public int section;

    public HelpItem(String title, String body, int section) {
        this.title = title;
        this.body = body;
        this.section = section;
    }
}
