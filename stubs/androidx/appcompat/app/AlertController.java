// Stand-in for AppCompat's AlertController: only its parameter holder b_2, which the dialog
// builder a.b.c.i.a_2 fills and turns into an android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class b_2 {
        public int c;                            // icon resource, 0 none
        public CharSequence e;                   // title
        public CharSequence g;                   // message
        public CharSequence h;                   // positive button text
        public DialogInterface.OnClickListener i; // positive button listener
        public CharSequence j;                   // negative button text
        public DialogInterface.OnClickListener k; // negative button listener
        public CharSequence[] p;                 // list items
        public DialogInterface.OnClickListener r; // list item listener
        public boolean t;                        // single-choice list
        public int u;                            // checked item of the single-choice list
        public View s;                           // custom content view
    }
}
