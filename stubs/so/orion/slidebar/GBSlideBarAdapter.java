// Stand-in for the so.orion slidebar library's adapter: per position a label, its colour and a
// drawable whose selected state marks the chosen position.
package so.orion.slidebar;

import android.graphics.drawable.StateListDrawable;

public interface GBSlideBarAdapter {
    int getCount();

    String getText(int position);

    StateListDrawable getItem(int position);

    int getTextColor(int position);
}
