// Stand-in for the so.orion slidebar library's listener: told the position the user picked.
package so.orion.slidebar;

public interface GBSlideBarListener {
    void onPositionSelected(int position);
}
