/*
 * Gives a ViewPager one SlideMainFragment per banner, built from the banner's name, id, image,
 * type and redirection id. As a FragmentStatePagerAdapter, it can destroy pages that are out of
 * view and save their state, so getItem may be called again for the same position and must build a
 * new fragment each time.
 */
package melmeno.co.in.Adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import melmeno.co.in.Fragment.SlideMainFragment;
import melmeno.co.in.Pojo.MainBannerClass;

public class BannerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MainBannerClass> data;
    private NetworkImageView imageView;
    private TextView des;
    private TextView imglink;
    private TextView cardtitle;

    public BannerAdapter(@NonNull FragmentManager fm, ArrayList<MainBannerClass> data) {
        super(fm);
        this.data = data;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SlideMainFragment.getInstance(data.get(position).getName(), data.get(position).getId(), data.get(position).getImage(),
                data.get(position).getType(), data.get(position).getRedirection_id());
    }

    @Override
    public int getCount() {
        // The count comes from the live list, so the pager only sees changes to it after
        // notifyDataSetChanged.
        return this.data.size();
    }
}
