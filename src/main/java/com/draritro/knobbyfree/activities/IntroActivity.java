/*
 * Shows a ten-page introduction to the app's permissions and gestures, built on the base class
 * a_2. onCreate tints the system bars and fills one b_2.b_3 builder per page. It gathers the built
 * pages in display order and hands them to a new c that is set on q. It then derives one
 * background color per page in that same order. The callbacks A and B both end the activity; B
 * first calls q.setCurrentItem with r.getCount().
 */
package com.draritro.knobbyfree.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import b.c.a.a_2;
import b.c.a.b_2;
import b.c.a.c;

import com.draritro.knobbyfree.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class IntroActivity extends a_2 implements b.c.a.d.a_2 {
    @Override
    public void A() {
        // Ends the activity without touching q, unlike B.
        finish();
    }

    @Override
    public void B() {
        // Moves q to the index given by r.getCount() before finishing; A skips this step.
        q.setCurrentItem(r.getCount());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar colors can be set from Lollipop on, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for setStatusBarColor and setNavigationBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        // Every page below is filled the same way: only the two strings and the drawable change,
        // while the three color resources and g stay identical.
        b_2.b_3 builder1 = new b_2.b_3();
        builder1.a = "Permissions";
        builder1.b = "Knobby need these permissions to work.";
        builder1.c = R.drawable.help_1;
        builder1.f = R.color.colorAccent;
        builder1.d = R.color.colorWhite;
        builder1.e = R.color.secondary_text;
        builder1.g = true;
        b_2 build1 = builder1.a();

        b_2.b_3 builder2 = new b_2.b_3();
        builder2.a = "Please allow";
        builder2.b = "Please enable permissions for Knobby.";
        builder2.c = R.drawable.help_2;
        builder2.f = R.color.colorAccent;
        builder2.d = R.color.colorWhite;
        builder2.e = R.color.secondary_text;
        builder2.g = true;
        b_2 build2 = builder2.a();

        b_2.b_3 builder4 = new b_2.b_3();
        builder4.a = "Gesture Shortcut";
        builder4.b = "Enable gesture to quickly access volume controls.";
        builder4.c = R.drawable.help_3;
        builder4.f = R.color.colorAccent;
        builder4.d = R.color.colorWhite;
        builder4.e = R.color.secondary_text;
        builder4.g = true;
        b_2 build4 = builder4.a();

        b_2.b_3 builder5 = new b_2.b_3();
        builder5.a = "Gesture notification";
        builder5.b = "Stop gesture anytime or long press to hide.";
        builder5.c = R.drawable.help_4;
        builder5.f = R.color.colorAccent;
        builder5.d = R.color.colorWhite;
        builder5.e = R.color.secondary_text;
        builder5.g = true;
        b_2 build5 = builder5.a();

        b_2.b_3 builder6 = new b_2.b_3();
        builder6.a = "Gesture setting";
        builder6.b = "Change position and look and feel.";
        builder6.c = R.drawable.help_5;
        builder6.f = R.color.colorAccent;
        builder6.d = R.color.colorWhite;
        builder6.e = R.color.secondary_text;
        builder6.g = true;
        b_2 build6 = builder6.a();

        b_2.b_3 builder7 = new b_2.b_3();
        builder7.a = "Themes";
        builder7.b = "Choose theme you like.";
        builder7.c = R.drawable.help_6;
        builder7.f = R.color.colorAccent;
        builder7.d = R.color.colorWhite;
        builder7.e = R.color.secondary_text;
        builder7.g = true;
        b_2 build7 = builder7.a();

        b_2.b_3 builder8 = new b_2.b_3();
        builder8.a = "Notification shortcuts";
        builder8.b = "Access Knobby slider from notification.";
        builder8.c = R.drawable.help_7;
        builder8.f = R.color.colorAccent;
        builder8.d = R.color.colorWhite;
        builder8.e = R.color.secondary_text;
        builder8.g = true;
        b_2 build8 = builder8.a();

        b_2.b_3 builder9 = new b_2.b_3();
        builder9.a = "Volume Control Widget";
        builder9.b = "Home scree widget for Knobby controls.";
        builder9.c = R.drawable.help_8;
        builder9.f = R.color.colorAccent;
        builder9.d = R.color.colorWhite;
        builder9.e = R.color.secondary_text;
        builder9.g = true;
        b_2 build9 = builder9.a();

        b_2.b_3 builder10 = new b_2.b_3();
        builder10.a = "Copyright";
        builder10.b = "All Knob designs & graphics, unless otherwise stated, are the intellectual property of the respective designer or publisher.\nWe are thankful to publishers & happy to add credits to respective design as soon as we know.";
        builder10.c = R.drawable.help_9;
        builder10.f = R.color.colorAccent;
        builder10.d = R.color.colorWhite;
        builder10.e = R.color.secondary_text;
        builder10.g = true;
        b_2 build10 = builder10.a();

        b_2.b_3 builder3 = new b_2.b_3();
        builder3.a = "Thank you";
        builder3.b = "If you like, Please rate and review Knobby on playstore.";
        builder3.c = R.drawable.help_9;
        builder3.f = R.color.colorAccent;
        builder3.d = R.color.colorWhite;
        builder3.e = R.color.secondary_text;
        builder3.g = true;
        b_2 build3 = builder3.a();

        // This list, not the builder numbering, sets the page order: build3 is numbered third but
        // goes last, after build10, for ten pages in all.
        List slideList = Arrays.asList(new b_2[]{build1, build2, build4, build5, build6, build7, build8, build9, build10, build3});
        s.setText(R.string.button_skip);
        t.setText(R.string.button_finish);
        // z is pointed at this activity, which implements b.c.a.d.a_2 and so supplies A and B.
        z = this;
        r = new c(this, slideList);
        q.setAdapter(r);
        // Each page uses its explicit background color, or else its color resource
        ArrayList arrayList = new ArrayList();
        Iterator it = slideList.iterator();
        while (it.hasNext()) {
            b_2 page = (b_2) it.next();
            // A nonzero i is added unchanged; when i is 0, the color resource id in page.f is
            // first resolved to a packed color int.
            int i = page.i;
            if (i != 0) {
                arrayList.add(Integer.valueOf(i));
            } else {
                arrayList.add(Integer.valueOf(ContextCompat.getColor(this, page.f)));
            }
        }
        // Exactly one entry is added per page, so the array presized to slideList.size() is filled
        // completely, and index k holds the color of page k.
        o = (Integer[]) arrayList.toArray(new Integer[slideList.size()]);
        // Passes 10, the number of pages in slideList.
        p.setPageIndicators(slideList.size());
    }
}
