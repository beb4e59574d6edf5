/*
 * A WebViewClient for the help dialog's web view, constructed from that dialog's builder.
 */
package app.ui.help;

import android.webkit.WebViewClient;

/**
 * Keeps the help dialog's pages inside its own web view.
 * The builder argument is not kept.
 */
public class HelpWebViewClient extends WebViewClient {

    public HelpWebViewClient(WebDialogBuilder builder) {
    }
}
