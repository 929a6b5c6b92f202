// Stand-in for the bigkoo ConvenientBanner library's holder factory: makes one holder per page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder extends CBPageAdapter.Holder<?>> {
    Holder createHolder();
}
