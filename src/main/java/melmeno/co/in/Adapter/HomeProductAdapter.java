/*
 * Shows home-page product sections, each row holding a title, a nested product list in
 * SectionListProductAdapter, a see-all link to ProductListActivity and, when enabled, a horizontal
 * strip of shop banners. Layout and banner visibility come from Shared preference flags read at
 * every bind. The listener given to the constructor is handed to each nested adapter and also
 * receives whole-row clicks. The static productList, data and adapter fields are overwritten by
 * each constructor or bind, so they hold the latest values across all instances.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.HomeFragment;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.Pojo.SectionModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListenerNew;
import melmeno.co.in.Utils.Shared;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ViewHolderCategoryWiseData> {

    /**
     * Static; holds the product list of the row bound most recently.
     */
    public static ArrayList<ProductListModelClass> productList;
    public static ArrayList<SectionModelClass> data;
    /**
     * Static; holds the nested adapter of the row bound most recently, which refreshAdapter relies
     * on.
     */
    public static SectionListProductAdapter adapter;
    private LayoutInflater inflater;
    private Context context;
    private Shared shared;
    private ShopbannerAdapter shopbannerAdapter;
    private ItemClickListenerNew clickListener;

    public HomeProductAdapter(Context con, ArrayList<SectionModelClass> data, HomeFragment clickListener) {
        this.context = con;
        this.data = data;
        shared = new Shared(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title_category, viewGroup, false);
        // The parent's context replaces the constructor's, and bind and click code then use it to
        // build views and start activities.
        context = viewGroup.getContext();
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {

        final SectionModelClass model = data.get(position);
        holder.txttitle.setText(model.getHeaderTitle());
        // productList and adapter are overwritten here, so after scrolling they belong to
        // whichever row bound last, not necessarily a visible one.
        productList = data.get(position).getClasses();
        adapter = new SectionListProductAdapter(context, productList, position);
        adapter.setClickListener(clickListener);
        holder.cat_product.setHasFixedSize(true);

        if (shared.getHomeSingleGrid().equalsIgnoreCase("1") || shared.getHomeListingCategory().equalsIgnoreCase("grid")) {
            holder.cat_product.setLayoutManager(new GridLayoutManager(context, 2));
        } else {
            holder.cat_product.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        // Tags the nested list with its section position.
        holder.cat_product.setTag(position);
        holder.cat_product.setAdapter(adapter);
        // Keeps the inner list out of the parent's nested scrolling; stopScroll halts any fling
        // left from the section this recycled row showed before.
        holder.cat_product.setNestedScrollingEnabled(false);
        holder.cat_product.stopScroll();
        // See all stores the section id as both category id and main category filter id; unlike
        // the deal adapter it adds no data_type extra.
        holder.lnr_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductListActivity.class);
                shared.setCatID(model.getId());
                shared.setMainCategoryFilterId(model.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // set flags
                context.startActivity(intent);
            }
        });

        // The banner strip appears only when the cat3 banner flag is "1" and the section has at
        // least one banner; in every other case it is hidden.
        if (shared.getCat3BannerOnOff().equalsIgnoreCase("1")) {
            if (model.getShopBannerClasses().size() <= 0) {
                holder.lay_deal_banners.setVisibility(View.GONE);

            } else {
                holder.lay_deal_banners.setVisibility(View.VISIBLE);
                // A new banner adapter is built on each bind and the field keeps only the latest.
                shopbannerAdapter = new ShopbannerAdapter(context, model.getShopBannerClasses());
                holder.deal_banners.setHasFixedSize(true);
                holder.deal_banners.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.deal_banners.setAdapter(shopbannerAdapter);

            }
        } else {
            holder.lay_deal_banners.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces the constructor's listener; nested adapters pick it up only when their row binds
     * again.
     */
    public void setClickListener(ItemClickListenerNew clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        int s = 0;
        if (data != null)
            s = data.size();
        return s;
    }

    /**
     * Returns the position itself as an Integer, not the section at that position.
     */
    public Object getItem(int position) {
        return position;
    }


    /**
     * The range change after removal makes rows that moved up rebind with their new positions.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Both arguments are ignored; only the nested adapter of the most recently bound row is
     * refreshed.
     */
    public void refreshAdapter(ArrayList<ProductListModelClass> list, int pos) {
        adapter.notifyDataSetChanged();
    }


    /**
     * The position serves as id, which has effect only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView cat_product;
        private LinearLayout lnr_see_all;
        private LinearLayout lay_deal_banners;
        private TextView txttitle, lbl_del_banners;
        private RecyclerView deal_banners;


        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            cat_product = itemView.findViewById(R.id.cat_product);
            cat_product.findViewHolderForAdapterPosition(getAdapterPosition());
            lay_deal_banners = itemView.findViewById(R.id.lay_deal_banners);
            lbl_del_banners = itemView.findViewById(R.id.lbl_del_banners);
            deal_banners = itemView.findViewById(R.id.deal_banners);
            txttitle = itemView.findViewById(R.id.txttitle);
            lnr_see_all = itemView.findViewById(R.id.lnr_see_all);
            // At construction the holder is not yet bound, so getAdapterPosition returns
            // NO_POSITION (-1) and that is the tag stored.
            itemView.setTag(getAdapterPosition());
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Forwards a whole-row click with 0 as the third argument.
                clickListener.itemClicked(v, getAdapterPosition(), 0);
            }
        }
    }

}
