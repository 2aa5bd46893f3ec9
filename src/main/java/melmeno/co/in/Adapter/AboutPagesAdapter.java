/*
 * Shows each page type as a row in a RecyclerView, using the same row layout as the expandable
 * page list. Tapping a row's container opens AllPageActivity with the type's id and name passed as
 * the extras "id" and "title". The tap handler is attached in onBindViewHolder on every bind and
 * captures the model at that position.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.AllPageActivity;
import melmeno.co.in.Pojo.PageListTypeModel;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class AboutPagesAdapter extends RecyclerView.Adapter<AboutPagesAdapter.ViewHolderCategoryWiseData>
 {
    private Context context;
    private ArrayList<PageListTypeModel> data;
    private Shared shared;
    public AboutPagesAdapter(Context context, ArrayList<PageListTypeModel> data) {
        this.context = context;
        this.data = data;
        shared =new Shared(this.context);

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false applies the parent's layout
        // params, while RecyclerView still adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_group_page, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {

        final PageListTypeModel model = data.get(position);
        holder.txtPageTitle.setText(model.getName());
        // The listener is replaced on each bind, so a recycled holder always opens the page of the
        // item it currently shows, never the one it showed before.
        holder.lay_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AllPageActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("title", model.getName());
                // NEW_TASK lets startActivity work when context is not an Activity. CLEAR_TOP
                // means that if AllPageActivity is already in the task, the activities above it
                // are closed instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtPageTitle;
        LinearLayout lay_page;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            lay_page = view.findViewById(R.id.lay_page);
            txtPageTitle = view.findViewById(R.id.txtPageTitle);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private ItemClickListener clickListener;

}
