/*
 * Lists a product's main attributes on the detail screen, each row showing the attribute name and
 * a horizontal list of its values from SubAttributeValueAdapter. Value adapters are kept in an
 * array indexed by row position and created on the first bind of that row, so later binds reuse
 * the same instance. Each bind also writes the row's name and type into static fields, leaving the
 * most recently bound row's values there. Each constructor resets the static aarmainm to an empty
 * list.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Pojo.AtrributeModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class MainAttributeAdapter extends RecyclerView.Adapter<MainAttributeAdapter.ViewHolderCategoryWiseData> {

    public static String mainSelected, mainAtr, mainType;
    public static ArrayList<String> aarmainm;
    /**
     * This instance's list; it also sizes the cache below.
     */
    public ArrayList<AtrributeModelClass> data;
    private LayoutInflater inflater;

    private Context context;
    private ItemClickListener clickListener;
    private ProductDetailActivity act;
    /**
     * One slot per attribute, sized at construction; if data grows afterwards, binding a position
     * past the original size throws ArrayIndexOutOfBoundsException.
     */
    private SubAttributeValueAdapter[] adapter;
    private Shared shared;
    private String seletedMain = "selected_main";



    public MainAttributeAdapter(Context con, ArrayList<AtrributeModelClass> data, ProductDetailActivity act) {
        this.context = con;
        this.data = data;
        this.act = act;
        shared = new Shared(context);
        aarmainm = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new SubAttributeValueAdapter[this.data.size()];

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_attribute_main, viewGroup, false);
        return new ViewHolderCategoryWiseData(view);

    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, final int position) {
        final AtrributeModelClass model = data.get(position);
        holder.txtMainAttribute.setText(model.getName());
        // These statics change on every bind, but a cached value adapter keeps the type it was
        // created with, which is its own row's.
        mainAtr = model.getName();
        mainType = model.getType();
        // Created once per position, so the value adapter outlives the recycling of its row.
        if (adapter[position] == null) {
            adapter[position] = new SubAttributeValueAdapter(context, data.get(position).getMlist(), model.getName(), mainType, position, act);
        }
        holder.listview_attrobuite_value.setHasFixedSize(true);
        // A new layout manager is set on each bind, which resets the value list's layout state.
        holder.listview_attrobuite_value.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.listview_attrobuite_value.setAdapter(adapter[position]);
        holder.listview_attrobuite_value.setNestedScrollingEnabled(false);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        int s = 0;
        if (data != null)
            s = data.size();
        return s;
    }


    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView listview_attrobuite_value;
        private TextView txtMainAttribute;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            listview_attrobuite_value = itemView.findViewById(R.id.listview_attrobuite_value);
            txtMainAttribute = itemView.findViewById(R.id.txtMainAttribute);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Only taps on the row itself arrive here; taps handled by the value list do not.
                clickListener.itemClicked(v, getAdapterPosition());
                Log.e("drdrrd", "click ");


            }
        }
    }
}
