// Stand-in for the intro-slides library's slide adapter (obfuscated name b.c.a.c): one page per
// slide, built in code: title, image and description in the slide's colours.
package b.c.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class c extends PagerAdapter {
    public final Context context;
    public final List<?> slides;

    public c(Context context, List<?> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        b_2 slide = (b_2) slides.get(position);
        int padding = dp(24);

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);

        addText(page, slide.a, 24, slide.d);

        ImageView image = new ImageView(context);
        if (slide.c != 0) {
            image.setImageResource(slide.c);
        }
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        imageParams.setMargins(0, padding, 0, padding);
        page.addView(image, imageParams);

        addText(page, slide.b, 16, slide.e);

        container.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // A centred line of text in the colour resource (0: the theme's colour).
    public void addText(LinearLayout page, String text, int sizeSp, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        if (colorRes != 0) {
            view.setTextColor(context.getColor(colorRes));
        }
        page.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
