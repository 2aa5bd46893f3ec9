/*
 * Shows deal-of-the-day sections in a RecyclerView, each row with a title, a nested product list
 * from SectionListProductAdapter, a see-all link to ProductListActivity, and a countdown to the
 * section's end date. Every bind rebuilds the nested adapter and restarts that row's own
 * CountDownTimer. The holder's attach-state listener cancels the timer when the row leaves the
 * window and rebinds it when the row comes back without one. Grid or horizontal layout is read
 * from Shared preferences at each bind. The static data and adapter fields are shared by all
 * instances, so the latest constructor and the latest bind overwrite them.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Pojo.SectionDealModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListenerNew;
import melmeno.co.in.Utils.Shared;

public class HomeDealOfTheDayAdapter extends RecyclerView.Adapter<HomeDealOfTheDayAdapter.ViewHolderCategoryWiseData> {

    /**
     * Static, so constructing another instance replaces the list that every instance reads.
     */
    public static ArrayList<SectionDealModelClass> data;
    /**
     * Static; after each bind it holds the nested adapter of the row bound most recently, not that
     * of any particular row.
     */
    public static SectionListProductAdapter adapter;
    private LayoutInflater inflater;
    private Context context;
    /**
     * diff, milliseconds, startTime and strRemaining are reused by every bind, and strRemaining by
     * every row's ticks; each tick clears it before building its text.
     */
    long diff;
    long milliseconds = 0, startTime = 0;
    private Shared shared;
    String strRemaining = "";
    private ItemClickListenerNew clickListener;

    public HomeDealOfTheDayAdapter(Context con, ArrayList<SectionDealModelClass> data) {
        this.context = con;
        this.data = data;
        shared = new Shared(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title_deal_of_the_day, viewGroup, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        SectionDealModelClass model = data.get(position);
        holder.txttitle.setText(model.getHeaderTitle());
        // A fresh nested adapter is built on every bind, including the rebind done when a row is
        // attached again.
        adapter = new SectionListProductAdapter(context, data.get(position).getClasses(), position);
        holder.cat_product.setHasFixedSize(true);
        adapter.setClickListener(clickListener, -1);
        // Two columns if either preference asks for them (single-grid flag "1" or listing category
        // "grid", case ignored); otherwise the products scroll in one horizontal row.
        if (shared.getHomeSingleGrid().equalsIgnoreCase("1") || shared.getHomeListingCategory().equalsIgnoreCase("grid")) {
            holder.cat_product.setLayoutManager(new GridLayoutManager(context, 2));
        } else {
            holder.cat_product.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        holder.cat_product.setAdapter(adapter);

        // See all stores the section id as both the category id and the main category filter id in
        // Shared, then opens the product list with data_type "deal"; NEW_TASK lets the start
        // succeed when context is not an Activity.
        holder.lnr_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductListActivity.class);
                shared.setCatID(model.getId());
                shared.setMainCategoryFilterId(model.getId());
                intent.putExtra("data_type", "deal");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // set flags

                context.startActivity(intent);
            }
        });


        // Every bind restarts this holder's countdown for its own section
        if (holder.mCountDownTimer != null) {
            holder.mCountDownTimer.cancel();
        }
        // Cleared so a recycled row does not show the previous section's countdown before the new
        // timer writes.
        holder.txtRemainingTime.setText("");
        {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
            formatter.setLenient(false);
            String toDate = data.get(position).getEndDate();
            // The end date must be year-month-day joined by hyphens; fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and a null end date throws NullPointerException.
            String[] expairy = toDate.split("-");

            // Reordered to dd.MM.yyyy with a midnight time to suit the strict formatter above,
            // which uses the device's default time zone, so the countdown runs to local midnight
            // at the start of the end date.
            String oldExpairyDate = expairy[2] + "." + expairy[1] + "." + expairy[0] + ", 00:00:00";
            Date endDate = null;
            // Reset before parsing so a failed parse cannot reuse the end time from the previously
            // bound row.
            milliseconds = 0;
            try {
                endDate = formatter.parse(oldExpairyDate);
                milliseconds = endDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
            String strTime = sdf.format(currentDate);

            startTime = System.currentTimeMillis();
            // Time left in milliseconds; an end that is 90,061,000 ms away starts a timer of that
            // length.
            diff = milliseconds - startTime;
            // Runs for the time left until the end date, ticking every 1000 ms. onFinish does
            // nothing, so the last text written stays on screen; an end date that is past or
            // unreadable starts no countdown.
            holder.mCountDownTimer = new CountDownTimer(diff, 1000) {

                public void onTick(long millisUntilFinished) {
                    strRemaining = "";
                    // Traced: 90,061,000 ms gives 90,061 s, so 1 day and 3,661 s left, giving 1
                    // hour, 1 minute and 1 second, shown as "1Day 1:1:1" with no zero padding.
                    Long remainingSeconds = millisUntilFinished / 1000;

                    String days = String.format("%d", remainingSeconds / (60 * 60 * 24));
                    // Only counts above one use the plural, so both 0 and 1 read "Day".
                    if (Integer.parseInt(days) > 1)
                        strRemaining += days + "Days ";
                    else
                        strRemaining += days + "Day ";

                    String hours = String.format("%d", (remainingSeconds % (60 * 60 * 24)) / (60 * 60));
                    String minutes = String.format("%d", ((remainingSeconds % (60 * 60 * 24)) % (60 * 60)) / 60);
                    String seconds = String.format("%d", ((remainingSeconds % (60 * 60 * 24)) % (60 * 60)) % 60);

                    strRemaining += hours + ":" + minutes + ":" + seconds;
                    holder.txtRemainingTime.setText(strRemaining);
                }

                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * The listener reaches nested adapters only at their next bind, so rows already bound keep the
     * old one; the row click below reads it at click time.
     */
    public void setClickListener(ItemClickListenerNew clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        int s = 0;
        if (data != null)
            s = data.size();
        return s;
    }


    /**
     * Keeps the views of one row plus that row's own timer, so each bind or detach stops only this
     * row's countdown.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txttitle, txtRemainingTime;
        private LinearLayout lnr_see_all;
        private RecyclerView cat_product;
        /**
         * Null means no countdown has been started since the row was last detached; the attach
         * listener uses this to decide whether to rebind.
         */
        private CountDownTimer mCountDownTimer;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            cat_product = itemView.findViewById(R.id.cat_product);
            txttitle = itemView.findViewById(R.id.txttitle);
            txtRemainingTime = itemView.findViewById(R.id.txtRemainingTime);
            lnr_see_all = itemView.findViewById(R.id.lnr_see_all);
            itemView.setOnClickListener(this);
            // A row leaving the window (recycled, or its screen closed) stops its countdown; a row
            // put back without a new bind starts it again from its section's end date.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Calls the outer bind directly, which also recreates the nested adapter; the
                    // NO_POSITION check skips rows no longer in the adapter.
                    if (mCountDownTimer == null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onBindViewHolder(ViewHolderCategoryWiseData.this, getAdapterPosition());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        // Set to null so the next attach sees that the countdown must be started
                        // again.
                        mCountDownTimer = null;
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Forwards the row click with -1 as the third argument, the same value passed to the
            // nested adapters.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition(), -1);
            }
        }
    }
}
