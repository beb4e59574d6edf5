// Stand-in for AppCompat's AlertDialog (obfuscated name a.b.c.i) and its builder i.a_2: wraps a
// real android.app.AlertDialog built from the builder's parameters (AlertController.b_2).
package a.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class i {
    public final AlertDialog dialog;

    public i(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a_2 {
        public final Context context;
        public final int theme;   // 0: the default dialog theme
        public final AlertController.b_2 a_4 = new AlertController.b_2();

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        // Positive button.
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a_4.h = text;
            a_4.i = listener;
            return this;
        }

        // Creates the dialog (not shown yet).
        public i a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
            AlertController.b_2 params = a_4;
            if (params.c != 0) {
                builder.setIcon(params.c);
            }
            if (params.e != null) {
                builder.setTitle(params.e);
            }
            if (params.g != null) {
                builder.setMessage(params.g);
            }
            if (params.h != null) {
                builder.setPositiveButton(params.h, params.i);
            }
            if (params.j != null) {
                builder.setNegativeButton(params.j, params.k);
            }
            if (params.p != null) {
                if (params.t) {
                    builder.setSingleChoiceItems(params.p, params.u, params.r);
                } else {
                    builder.setItems(params.p, params.r);
                }
            }
            if (params.s != null) {
                builder.setView(params.s);
            }
            return new i(builder.create());
        }
    }
}
