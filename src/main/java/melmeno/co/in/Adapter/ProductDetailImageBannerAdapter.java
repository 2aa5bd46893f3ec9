/*
 * Supplies a ViewPager with one ProductBannerFragment per image string, in list order.
 * FragmentStatePagerAdapter drops pages that are off screen, so getItem builds a new fragment
 * whenever a page is needed.
 */
package melmeno.co.in.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import melmeno.co.in.Fragment.ProductBannerFragment;

public class ProductDetailImageBannerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> imgList;

    public ProductDetailImageBannerAdapter(FragmentManager fm, ArrayList<String> arrayList) {
        super(fm);
        this.imgList = arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        return ProductBannerFragment.getInstance(imgList.get(position));
    }

    @Override
    public int getCount() {
        return imgList.size();
    }
}
