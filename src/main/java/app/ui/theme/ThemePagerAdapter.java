/*
 * Feeds a ViewPager with one theme preview page per knob type. Each page inflates theme_item,
 * shows the background, knob and scale drawables for its type, and marks the apply button liked
 * when that type equals the saved knobTypeIndex. For types above 6 a txtPremium label can replace
 * the button, depending on h.i(); tapping the label opens the buy dialog, and liking the button
 * saves the type through ThemeLikeListener. Pages keep no state beyond their views, which are
 * rebuilt from preferences each time the pager recreates them.
 */
package app.ui.theme;

import a.r.h;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.activities.MainActivity;
import com.draritro.knobbyfree.widget.knob.KnobView;
import com.like.LikeButton;

/**
 * One pager page per entry in knobTypes, in array order; destroyItem removes the view that
 * instantiateItem adds.
 */
public class ThemePagerAdapter extends PagerAdapter {

    /**
     * Knob type ids in page order, so page position and type id differ (page 5 shows type 7). Each
     * id needs a matching case in the switch in instantiateItem to get its drawables.
     */
    public final int[] knobTypes = {0, 1, 2, 4, 6, 7, 9, 10, 12, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23, 25, 26, 27, 28};
    /**
     * Created once from the activity passed in and reused for every page.
     */
    public LayoutInflater inflater;

    /**
     * The context only supplies the inflater; the drawables come from the static
     * AppKnob.mainActivity instead.
     */
    public ThemePagerAdapter(MainActivity context) {
        inflater = LayoutInflater.from(context);
    }

    // Removes a page view from the pager.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page view as its object; this call
        // undoes its addView.
        container.removeView((View) object);
    }

    // Number of pages.
    @Override
    public int getCount() {
        // knobTypes has 23 entries, so positions run from 0 to 22.
        return knobTypes.length;
    }

    // POSITION_NONE, so pages are rebuilt on every refresh.
    @Override
    public int getItemPosition(Object object) {
        // The liked state is read from preferences only when a page is built, so rebuilding pages
        // is what lets a refresh move the liked mark to a newly applied type.
        return POSITION_NONE;
    }

    /**
     * instantiateItem returns the page view itself as its key, so a page belongs to a key only when
     * they are the same view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    // Builds the page for the knob type at this position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, with the container used only for layout params; the view is
        // added by hand before it is returned.
        View view = inflater.inflate(R.layout.theme_item, container, false);

        // Maps the pager position to a knob type id; the pager asks only for positions below
        // getCount, so the index stays in range.
        int knob_index = knobTypes[position];

        // After the check below, exactly one of txtPremium and btnApply is visible.
        TextView text = view.findViewById(R.id.txtPremium);
        LikeButton btnApply = view.findViewById(R.id.btnApply);

        // With no saved index the default 0 applies, so on first run the page at position 0, type
        // 0, shows as liked.
        Boolean liked = knob_index == AppKnob.preferences.getInt("knobTypeIndex", 0);
        // This is set before the listener is attached, so the initial state cannot trigger a save.
        btnApply.setLiked(liked);

        // viewBack receives the page background, knob the knob image, and viewFront, the
        // knobParent frame, the scale drawable.
        RelativeLayout viewBack = view.findViewById(R.id.viewBack);
        KnobView knob = view.findViewById(R.id.knob);
        FrameLayout viewFront = view.findViewById(R.id.knobParent);

        // Types 0 to 6 always show the apply button. From type 7 on, which is page 5 and later,
        // the button is hidden and txtPremium is shown unless h.i() returns true; for example,
        // type 6 on page 4 keeps the button.
        if (knob_index > 6 && !h.i()) {
            text.setVisibility(View.VISIBLE);
            btnApply.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            btnApply.setVisibility(View.VISIBLE);
        }
        // There is no default branch, so an id without a case keeps the knob and backgrounds from
        // the theme_item layout.
        switch (knob_index) {
            case 0:
                // Type 0 paints a plain white colour instead of a background drawable.
                viewBack.setBackgroundColor(Color.WHITE);
                // Drawables load through the resources of AppKnob.mainActivity, so that activity
                // must be set before any page is built.
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.knob_image));
                viewFront.setBackgroundResource(R.drawable.knob_scale);
                break;
            case 1:
                viewBack.setBackgroundResource(R.drawable.back_1);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.knob_image_1));
                viewFront.setBackgroundResource(R.drawable.knob_scale_1);
                break;
            case 2:
                viewBack.setBackgroundResource(R.drawable.back_2);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.knob_image_2));
                viewFront.setBackgroundResource(R.drawable.knob_scale_2);
                break;
            // Ids missing from knobTypes, such as 3, 5, 8, 11, 19 and 24, get neither a page nor a
            // case.
            case 4:
                viewBack.setBackgroundResource(R.drawable.back_4);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.knob_image_4));
                viewFront.setBackgroundResource(R.drawable.knob_scale_4);
                break;
            case 6:
                viewBack.setBackgroundResource(R.drawable.back_6);
                // From type 6 on, knob images come from img_knob_ drawables rather than
                // knob_image_ ones.
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_6));
                viewFront.setBackgroundResource(R.drawable.img_scale_6);
                break;
            case 7:
                viewBack.setBackgroundResource(R.drawable.back_7);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_7));
                viewFront.setBackgroundResource(R.drawable.img_scale_7);
                break;
            case 9:
                viewBack.setBackgroundResource(R.drawable.back_14);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_9));
                viewFront.setBackgroundResource(R.drawable.img_scale_9);
                break;
            case 10:
                viewBack.setBackgroundResource(R.drawable.back_10);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_10));
                viewFront.setBackgroundResource(R.drawable.img_scale_9);
                break;
            case 12:
                // Like type 0, type 12 uses a white colour background.
                viewBack.setBackgroundColor(Color.WHITE);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_12));
                viewFront.setBackgroundResource(R.drawable.img_scale_12);
                break;
            case 13:
                viewBack.setBackgroundResource(R.drawable.back_13);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_13));
                viewFront.setBackgroundResource(R.drawable.img_scale_13);
                break;
            case 14:
                viewBack.setBackgroundResource(R.drawable.back_14);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_14));
                viewFront.setBackgroundResource(R.drawable.img_scale_14);
                break;
            case 15:
                viewBack.setBackgroundResource(R.drawable.back_15);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_15));
                viewFront.setBackgroundResource(R.drawable.img_scale_15);
                break;
            case 16:
                viewBack.setBackgroundResource(R.drawable.back_16);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_16));
                viewFront.setBackgroundResource(R.drawable.img_scale_16);
                break;
            case 17:
                viewBack.setBackgroundResource(R.drawable.back_17);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_17));
                viewFront.setBackgroundResource(R.drawable.img_scale_17);
                break;
            case 18:
                viewBack.setBackgroundResource(R.drawable.back_18);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_18));
                viewFront.setBackgroundResource(R.drawable.img_scale_18);
                break;
            case 20:
                viewBack.setBackgroundResource(R.drawable.back_20);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_20));
                viewFront.setBackgroundResource(R.drawable.img_scale_20);
                break;
            case 21:
                viewBack.setBackgroundResource(R.drawable.back_21);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_21));
                viewFront.setBackgroundResource(R.drawable.img_scale_21);
                break;
            case 22:
                viewBack.setBackgroundResource(R.drawable.back_22);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_22));
                viewFront.setBackgroundResource(R.drawable.img_scale_22);
                break;
            case 23:
                viewBack.setBackgroundResource(R.drawable.back_23);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_23));
                viewFront.setBackgroundResource(R.drawable.knob_scale_1);
                break;
            case 25:
                viewBack.setBackgroundResource(R.drawable.back_25);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_25));
                viewFront.setBackgroundResource(R.drawable.img_scale_25);
                break;
            case 26:
                viewBack.setBackgroundResource(R.drawable.back_26);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_26));
                viewFront.setBackgroundResource(R.drawable.img_scale_26);
                break;
            case 27:
                viewBack.setBackgroundResource(R.drawable.back_27);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_27));
                viewFront.setBackgroundResource(R.drawable.img_scale_27);
                break;
            case 28:
                viewBack.setBackgroundResource(R.drawable.back_28);
                knob.setKnobDrawable(AppKnob.mainActivity.getResources().getDrawable(R.drawable.img_knob_28));
                viewFront.setBackgroundResource(R.drawable.img_scale_28);
                break;
        }

        // Passes the knob type id, not the page position.
        btnApply.setOnLikeListener(new ThemeLikeListener(knob_index));
        // Only gated pages show this text, and a GONE view receives no clicks, so only those pages
        // can open the buy dialog.
        text.setOnClickListener(new ThemePremiumClickListener());
        // The pager relies on the adapter to add the page itself; destroyItem removes it again.
        container.addView(view);
        // The returned view is the key that isViewFromObject compares against.
        return view;
    }

}
