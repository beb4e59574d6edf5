package app.ui.help;

import android.webkit.WebViewClient;

/**
 * Keeps the help dialog's pages inside its own web view.
 */
public class HelpWebViewClient extends WebViewClient {

    public final WebDialogBuilder builder;

    public HelpWebViewClient(WebDialogBuilder builder) {
        this.builder = builder;
    }
}
