// Stand-in for hackware1993's MagicIndicator (no registry serves it): a tab strip of titles with a pointer, tied to a ViewPager.
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}
