/*
 * Binds a list of Notification items to recycled rows, showing the title and message as HTML, the
 * created date through Constant.getdd_MM_yyyy, and an optional banner image loaded with Glide. A
 * tap on the row goes to the ItemClickListener given through setClickListener, along with the
 * adapter position. A tap on the banner opens ImageViewerDialogFragment, with the image passed
 * under "banner_image". The adapter holds the caller's list by reference, so removeAt changes that
 * same list before it notifies the RecyclerView.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;

import melmeno.co.in.Fragment.ImageViewerDialogFragment;
import melmeno.co.in.Pojo.Notification;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolderCategoryWiseData> {

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgshowaddtocart, imgremovecartitem, cart_plus_img, cart_minus_img;
        private TextView txtshowaddtocartproname, txtlistprice, txtSetQty, txtExtra, txtDate;
        private TouchImageView bannerImage;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            txtExtra = view.findViewById(R.id.txtExtra);
            txtshowaddtocartproname = view.findViewById(R.id.txtshowaddtocartproname);
            txtDate = view.findViewById(R.id.txtDate);
            bannerImage = view.findViewById(R.id.banner_image);
            // A tap anywhere on the row goes through onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is optional, so taps are ignored until setClickListener is called.
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed, so the listener can receive -1.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<Notification> data;
    private ItemClickListener clickListener;
    private Activity act;

    public NotificationAdapter(Context context, ArrayList<Notification> arrayList, Activity act) {
        this.context = context;
        // Only the reference is stored, so removeAt and any later change by the caller act on the
        // same list.
        data = arrayList;
        this.act = act;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, final int position) {

        final Notification model = data.get(position);

        // An empty title, message or date clears its view, as rows are recycled.
        if (model.getTitle() != null && !model.getTitle().toString().contentEquals("")){
            // From API 24 the one-argument fromHtml is deprecated, so the mode flag is passed
            // there and the older call is kept below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtshowaddtocartproname.setText(Html.fromHtml(model.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtshowaddtocartproname.setText(Html.fromHtml(model.getTitle()));
            }
        } else holder.txtshowaddtocartproname.setText("");

        if (!model.getMessage().toString().contentEquals("")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtExtra.setText(Html.fromHtml(model.getMessage(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtExtra.setText(Html.fromHtml(model.getMessage()));
            }
        } else holder.txtExtra.setText("");

        if (!model.getCreated().toString().contentEquals("")){
            holder.txtDate.setText(Constant.getdd_MM_yyyy(model.getCreated()));
        } else holder.txtDate.setText("");

        // A null or empty image hides the banner with GONE, so a recycled row does not keep
        // showing an earlier row's picture.
        if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
            holder.bannerImage.setVisibility(View.VISIBLE);
            // The placeholder is set first, so a reused view shows it rather than the old image
            // while Glide loads.
            holder.bannerImage.setImageResource(R.drawable.placeholder_01);
            // The thumbnail request shows the placeholder drawable until the full image arrives.
            Glide.with(context)
                    .load(model.getImage())
                    .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                    .into(holder.bannerImage
                    );

            // Tapping the banner opens it full screen in a dialog
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an AppCompatActivity; any other context fails here with
                    // a ClassCastException.
                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    // Because the transaction is on the back stack, Back pops it and closes the
                    // dialog.
                    ft.addToBackStack(null);
                    DialogFragment dialogFragment = new ImageViewerDialogFragment();
                    Bundle args = new Bundle();
                    // model is captured at bind time, so the dialog gets this row's image URL.
                    args.putString("banner_image", model.getImage());
                    dialogFragment.setArguments(args);
                    dialogFragment.show(ft, "imageViewer");

                }
            });


        } else holder.bannerImage.setVisibility(View.GONE);

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * position must be inside the list, or remove throws IndexOutOfBoundsException. The range
     * notification rebinds the rows that shifted up.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }
}
