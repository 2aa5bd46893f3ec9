/*
 * Binds a list of product models to list or grid rows and fills in name, sale price,
 * struck-through regular price, discount badge, stock label, quantity, min/max limits, variant
 * picker and vendor link. Stored settings for view type, variation mode, min/max display and
 * vendor display decide which parts of each row appear. For a product with several attributes, the
 * values of the attribute at the model's selected index replace the product-level values written
 * earlier in the same bind. Taps on the row and on its add, plus and minus controls all go to one
 * ItemClickListener with the adapter position.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Fragment.AttributeSpinnerFragment;
import melmeno.co.in.Interface.OnLoadMoreListener;
import melmeno.co.in.Pojo.ProductListAttributesClass;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolderCategoryWiseData> {
    /**
     * Values returned by getItemViewType: 1 for a product and 0 for a null placeholder entry;
     * onCreateViewHolder does not read them.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private LayoutInflater inflater = null;
    private ItemClickListener clickListener;
    /**
     * Holds the transaction begun by the most recent tap on an attribute label; each tap replaces
     * it.
     */
    public FragmentTransaction ft;
    private Context context;
    private Shared shared;
    public OnLoadMoreListener onLoadMoreListener;

    /**
     * One holder type serves both the list and grid layouts, so both layouts need btnAdd,
     * cart_minus_img and cart_plus_img, because listeners are attached to them here.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtproductname_for_grid, txtprice, txtSprice, txtdiscount, out_of_stock, txt_attribute_single;
        private ImageView img_product_listing;
        private RelativeLayout lay_attribute;
        private LinearLayout prod_variation;
        private TextView txt_attribute;

        //Qty Menu
        private RelativeLayout qty_menu;
        private TextView cart_product_quantity_txt;
        private ImageView cart_minus_img, cart_plus_img;
        //Button Add
        private AppCompatButton btnAdd;
        //Vender Name
        private RelativeLayout lay_vendor_name;
        private TextView lbl_vendor_name, txt_vendor_name;
        //Min Qty Max Qty
        private LinearLayout lay_min_max;
        private TextView lbl_min_max, txt_min_max;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            img_product_listing = itemView.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = itemView.findViewById(R.id.txtproductname_for_grid);
            txtSprice = itemView.findViewById(R.id.txtSprice);
            txtprice = itemView.findViewById(R.id.txtprice);
            txtdiscount = itemView.findViewById(R.id.txtdiscount);
            out_of_stock = itemView.findViewById(R.id.out_of_stock);
            lay_attribute = itemView.findViewById(R.id.lay_attribute);
            prod_variation = itemView.findViewById(R.id.prod_variation);
            txt_attribute = itemView.findViewById(R.id.txt_attribute);
            txt_attribute_single = itemView.findViewById(R.id.txt_attribute_single);

            //Qty Menu
            qty_menu = itemView.findViewById(R.id.qty_menu);
            cart_product_quantity_txt = itemView.findViewById(R.id.cart_product_quantity_txt);
            cart_minus_img = itemView.findViewById(R.id.cart_minus_img);
            cart_plus_img = itemView.findViewById(R.id.cart_plus_img);
            //Button Add
            btnAdd = itemView.findViewById(R.id.btnAdd);
            //Vender Name
            lay_vendor_name = itemView.findViewById(R.id.lay_vendor_name);
            lbl_vendor_name = itemView.findViewById(R.id.lbl_vendor_name);
            txt_vendor_name = itemView.findViewById(R.id.txt_vendor_name);
            //Min Qty Max Qty
            lay_min_max = itemView.findViewById(R.id.lay_min_max);
            lbl_min_max = itemView.findViewById(R.id.lbl_min_max);
            txt_min_max = itemView.findViewById(R.id.txt_min_max);

            btnAdd.setOnClickListener(this);
            cart_minus_img.setOnClickListener(this);
            cart_plus_img.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        /**
         * One handler serves the row, the add button and both quantity icons, and the listener
         * tells them apart by the view it receives. getAdapterPosition can be
         * RecyclerView.NO_POSITION (-1) while the row is being laid out or removed.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * The caller's list is kept by reference, not copied, and a null element stands for a progress
     * row.
     */
    private ArrayList<ProductListModelClass> data;

    public ProductListAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    @Override
    public ProductListAdapter.ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored view type picks the layout, not the viewType argument. "0" gives the list row
        // and "1" gives the grid row; any other value makes this method return null.
        if (shared.getViewType().equals("0")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_listing, parent, false);
            return new ProductListAdapter.ViewHolderCategoryWiseData(v);
        } else if (shared.getViewType().equals("1")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_listing_grid, parent, false);
            return new ProductListAdapter.ViewHolderCategoryWiseData(v);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {

        final ProductListModelClass model = data.get(position);
        // A null entry is a progress row (see getItemViewType): it has no product to bind or tap.
        holder.itemView.setVisibility(model == null ? View.INVISIBLE : View.VISIBLE);
        if (model == null) return;

        /******************PRODUCT DATA****************/

        //Set Name
        if (!model.getName().toString().contentEquals("")) {
            // getName must not return null. An empty name clears any text left on a recycled row.
            holder.txtproductname_for_grid.setText(model.getName());
        } else holder.txtproductname_for_grid.setText("");


        //SET PRICE
        if (model.getSprice().contentEquals("")) {
            // Without a sale price, both price views show the regular price rounded half-up to two
            // places, so "199.5" becomes "₹ 199.50". The price string must parse as a BigDecimal.
            holder.txtSprice.setText("₹ " + new BigDecimal(model.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtprice.setText("₹ " + new BigDecimal(model.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtdiscount.setVisibility(View.GONE);
        } else {
            holder.txtSprice.setText("₹ " + new BigDecimal(model.getSprice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtprice.setText("₹ " + new BigDecimal(model.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtdiscount.setVisibility(View.VISIBLE);
            if (!model.getPrice().toString().equalsIgnoreCase("")) {
                // The fraction is rounded to two places before it is multiplied by 100, so the
                // percentage comes out as a whole number. Price 300 with sale 200 gives 100/300 =
                // 0.33, then 33.00, shown as "33% off". Price 200 with sale 150 gives 0.25 and
                // "25% off".
                BigDecimal bdDiscount = (new BigDecimal(model.getPrice()).subtract(new BigDecimal(model.getSprice())).divide(new BigDecimal(model.getPrice()), 2, RoundingMode.HALF_UP)).multiply(new BigDecimal("100"));
                // A sale price within half a percent of the price rounds to 0.00. For example,
                // price 1000 with sale 996 gives 0.004, which rounds to 0.00, so the badge is
                // hidden instead of reading "0% off".
                if (bdDiscount.compareTo(new BigDecimal("0.00")) == 0) {
                    holder.txtdiscount.setVisibility(View.GONE);
                } else {
                    holder.txtdiscount.setText(bdDiscount.setScale(0,BigDecimal.ROUND_HALF_UP) + "% off");
                }
            }
        }
        // The strike-through flag is ORed in, which keeps the other paint flags and can be
        // repeated on a recycled row without effect.
        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        //Set Image
        if (model.getImage().equalsIgnoreCase("")) {
            // An empty image URL is passed to Glide with the placeholder drawable loaded as its
            // thumbnail. A non-empty URL goes to Picasso with the same placeholder.
            Glide.with(context)
                    .load(model.getImage())
                    .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                    .into(holder.img_product_listing);
        } else {
            Picasso.get().load(model.getImage()).placeholder(R.drawable.placeholder_01).into(holder.img_product_listing);
        }

        //check Out of stock OR Not/
        if (model.getType().equalsIgnoreCase("1")) {
            // Only type "1" products are checked for stock. A quantity of exactly "0" shows the
            // out-of-stock label; every other type hides it.
            if (model.getQty().equalsIgnoreCase("0")) {
                holder.out_of_stock.setVisibility(View.VISIBLE);
            } else {
                holder.out_of_stock.setVisibility(View.GONE);
            }
        } else {
            holder.out_of_stock.setVisibility(View.GONE);
        }

        //Check QTY Is Zero
        if (model.getQtyOldValue().equalsIgnoreCase("0")) {
            // A stored quantity of "0" is shown as 1, so the counter never reads zero. Any other
            // value is shown as stored.
            holder.cart_product_quantity_txt.setText("1");
        } else {
            holder.cart_product_quantity_txt.setText(model.getQtyOldValue());
        }

        //Min Max Qty Check
        if (!shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
            // The limits show when the setting is not "0" and either limit is non-zero; min 0 with
            // max 5 shows "Min Qty:0 Max Qty:5". Both values must be integer strings, or parseInt
            // throws NumberFormatException.
            if ((Integer.parseInt(model.getMinQty()) != 0) || (Integer.parseInt(model.getMaxQty()) != 0)) {
                holder.lay_min_max.setVisibility(View.VISIBLE);
                holder.txt_min_max.setText("Min Qty:" + model.getMinQty() + " Max Qty:" + model.getMaxQty());
            } else {
                holder.lay_min_max.setVisibility(View.GONE);
            }
        } else {
            holder.lay_min_max.setVisibility(View.GONE);
        }

        /******************ATTRIBUTE******************/

        //Check Product With Variation And Attribute On Or Off
        if (shared.getProdWithVari().equalsIgnoreCase("1")) {
            // The attribute area appears only when the variation setting and the product's own
            // attribute switch are both "1".
            if (model.getAttrOnOff().equalsIgnoreCase("1")) {
                holder.lay_attribute.setVisibility(View.VISIBLE);

                try {
                    // A JSON array is built from the attribute list's string form. Only its
                    // length, and for a single entry the first name, are read from it. A
                    // JSONException is printed below and skips the rest of this block.
                    JSONArray jsonArray = new JSONArray(model.getProductListAttributesClasses().toString());

                    // With several attributes, the entry at getLocalSeclected overrides the
                    // product-level price, discount, quantity and limits under the same rules as
                    // above. That index must lie within the list.
                    if (jsonArray.length() > 1) {

                        //Set Attribute Name
                        holder.txt_attribute.setText(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getName());

                        //Set Price
                        if (model.getProductListAttributesClasses().get(model.getLocalSeclected()).getSprice().contentEquals("")) {
                            holder.txtSprice.setText("₹ " + new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            holder.txtprice.setText("₹ " + new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            holder.txtdiscount.setVisibility(View.GONE);
                        } else {
                            holder.txtSprice.setText("₹ " + new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getSprice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            holder.txtprice.setText("₹ " + new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            holder.txtdiscount.setVisibility(View.VISIBLE);

                            if (!model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice().toString().equalsIgnoreCase("")) {
                                BigDecimal bdDiscount = (new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice()).subtract(new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getSprice())).divide(new BigDecimal(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getPrice()), 2, RoundingMode.HALF_UP)).multiply(new BigDecimal("100"));
                                if (bdDiscount.compareTo(new BigDecimal("0.00")) == 0) {
                                    holder.txtdiscount.setVisibility(View.GONE);
                                } else {
                                    holder.txtdiscount.setText(bdDiscount.setScale(0,BigDecimal.ROUND_HALF_UP) + "% off");
                                }
                            }
                        }

                        //Check QTY Is Zero
                        if (model.getProductListAttributesClasses().get(model.getLocalSeclected()).getQtyOldValue().toString().equalsIgnoreCase("0")) {
                            holder.cart_product_quantity_txt.setText("1");
                        } else {
                            holder.cart_product_quantity_txt.setText(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getQtyOldValue().toString());
                        }

                        //Min Max Qty Check
                        if (!shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                            if ((Integer.parseInt(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getMinQty()) != 0) || (Integer.parseInt(model.getProductListAttributesClasses().get(model.getLocalSeclected()).getMaxQty()) != 0)) {
                                holder.lay_min_max.setVisibility(View.VISIBLE);
                                holder.txt_min_max.setText("Min Qty:" + model.getProductListAttributesClasses().get(model.getLocalSeclected()).getMinQty() + " Max Qty:" + model.getProductListAttributesClasses().get(model.getLocalSeclected()).getMaxQty());
                            } else {
                                holder.lay_min_max.setVisibility(View.GONE);
                            }
                        } else {
                            holder.lay_min_max.setVisibility(View.GONE);
                        }

                        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // Multi-attribute products show the tappable picker label and hide the
                        // plain single-attribute label.
                        holder.txt_attribute_single.setVisibility(View.GONE);
                        holder.txt_attribute.setVisibility(View.VISIBLE);
                        holder.txt_attribute.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This cast succeeds only when the row's context is an
                                // AppCompatActivity.
                                AppCompatActivity activity = (AppCompatActivity) v.getContext();

                                ft = activity.getSupportFragmentManager().beginTransaction();

                                // An open picker (tag "OpenPopup") is removed in the same
                                // transaction before the new one is shown.
                                if (activity.getSupportFragmentManager().findFragmentByTag("OpenPopup") != null) {
                                    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("OpenPopup");
                                    ft.remove(prev);
                                }

                                // Because the transaction is added to the back stack, pressing
                                // Back closes the picker.
                                ft.addToBackStack(null);

                                AttributeSpinnerFragment attributeSpinnerFragment = new AttributeSpinnerFragment();
                                Bundle bundle = new Bundle();
                                // The picker gets every attribute as Gson JSON under
                                // "attribute_data", and this row's bind-time position as a string
                                // under "prodcut_position".
                                bundle.putString("attribute_data", new Gson().toJson(model.getProductListAttributesClasses()).toString());
                                bundle.putString("prodcut_position", String.valueOf(position));
                                attributeSpinnerFragment.setArguments(bundle);
                                attributeSpinnerFragment.show(ft, "OpenPopup");
                            }
                        });
                    } else if (model.getAttrOnOff().equalsIgnoreCase("1")) {
                        holder.txt_attribute.setVisibility(View.GONE);
                        holder.txt_attribute_single.setVisibility(View.VISIBLE);
                        holder.txt_attribute_single.setText(jsonArray.getJSONObject(0).getString("name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                holder.lay_attribute.setVisibility(View.GONE);
            }
        } else {
            holder.lay_attribute.setVisibility(View.GONE);
        }

        /*********QTY MENU WITH ADD BUTTON**********/
        if (shared.getProdWithVari().equalsIgnoreCase("1")) {
            // The product's qty switch decides whether the quantity stepper or the add button
            // shows, and this block never shows both. When the variation setting is not "1", these
            // views keep the visibility the layout or an earlier bind gave them.
            holder.prod_variation.setVisibility(View.VISIBLE);

            if (model.getQtyOnOff().equalsIgnoreCase("1")) {
                //If Qty Menu Is On
                holder.btnAdd.setVisibility(View.GONE);
                holder.qty_menu.setVisibility(View.VISIBLE);

            } else {
                //If Qty Menu Is Off
                holder.qty_menu.setVisibility(View.GONE);
                holder.btnAdd.setVisibility(View.VISIBLE);
            }
        }

        /*********VENDOR NAME**********/
        if (shared.getVendorName().equalsIgnoreCase("1")) {
            // The vendor row needs the setting "1" and a non-empty name. Under any other setting
            // its visibility is left unchanged.
            if (model.getVendorName() != null && !model.getVendorName().isEmpty()) {
                holder.lay_vendor_name.setVisibility(View.VISIBLE);
                holder.txt_vendor_name.setText(model.getVendorName());

                // The id is copied into a final local so the click handler uses the value from
                // this bind.
                final String vender_id = model.getVendorId();
                holder.lay_vendor_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product list for this vendor id and then finishes the current
                        // screen, so the context must be an Activity.
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("vendor_id", vender_id);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
            } else {
                holder.lay_vendor_name.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public int getItemViewType(int position) {
        // A null entry counts as a progress row.
        return data.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Clears the static ProductListActivity.loading flag; no state in this adapter changes.
     */
    public void setLoaded() {
        ProductListActivity.loading = false;
    }
}
