/*
 * Builds a help dialog whose content is a WebView inside a vertical container, and sorts HelpItem
 * entries into the per-section lists of the base class. The constructor does all of the view setup
 * and installs the container as the builder's view. After that, addItem calls can be chained to
 * fill the sections.
 */
package app.ui.help;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class WebDialogBuilder extends HelpDialogBase {

    public WebView webView;
    public AlertDialog.Builder builder;
    public Context context;
    public AlertDialog dialog;

    /**
     * context must be an Activity, or the cast throws ClassCastException; a null context passes
     * the cast and then reaches the null check.
     */
    public WebDialogBuilder(Context context) {
        final Activity activity = (Activity) context;
        if (activity == null) {
            throw new NullPointerException("There is no activity attached to context");
        }
        // Only an AppCompatActivity gets a dialog. Any other activity throws here instead.
        if (activity instanceof AppCompatActivity) {
            this.context = context;
            // Theme id 0 makes the builder use the default alert dialog theme of the context.
            builder = new AlertDialog.Builder(context, 0);
            webView = new WebView(context);
            LinearLayout webContainer = new LinearLayout(context);
            webContainer.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 16 dp to pixels using the system display metrics; at density 2.0 the
            // WebView gets a 32 px top margin.
            int margin = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
            params.setMargins(0, margin, 0, 0);
            // Together these lay the page out at its wide viewport width and then zoom out so it
            // fits the WebView.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            // Below API 19 the WebView draws in software; later versions use a hardware layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets HTTPS pages load HTTP subresources. The setting exists only from API 21.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setWebViewClient(new HelpWebViewClient(this));
            webContainer.addView(webView, params);
            // Custom content view of the dialog
            builder.setView(webContainer);
        } else {
            throw new NullPointerException("You need to use an AppCompatActivity");
        }
    }

    /**
     * Puts the item into the list for its section, 1 to 7; any other section number drops it. It
     * returns this, so calls can be chained.
     */
    public WebDialogBuilder addItem(HelpItem item) {

        if(item.section == 1) {
            section1Items.add(item);
        }
        else if(item.section == 2) {
            section2Items.add(item);
        }
        else if(item.section == 3) {
            section3Items.add(item);
        }
        else if(item.section == 4) {
            section4Items.add(item);
        }
        else if(item.section == 5) {
            section5Items.add(item);
        }
        else if(item.section == 6) {
            section6Items.add(item);
        }
        else if(item.section == 7) {
            section7Items.add(item);
        }

        return this;
    }

}
