// Stand-in for hackware1993's MagicIndicator (no registry serves it): a tab strip of titles with a pointer, tied to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
