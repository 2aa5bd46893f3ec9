/*
 * Lists a product's quantity-discount tiers as selectable rows. Each row shows the tier's quantity
 * range, its discount amount and the resulting unit price, worked out from the static base price
 * in ProductDetailActivity. A tap passes the row position to the activity's setQtySelecter.
 * addData replaces the whole list and redraws it.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.List;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Pojo.QtyDiscountClass;
import melmeno.co.in.R;

public class QtyDiscountSelecterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private List<QtyDiscountClass> qtyDiscountClasses;

   /**
    * Must be a ProductDetailActivity, because row taps cast it to one.
    */
   private Context mContext;

    public QtyDiscountSelecterAdapter(List<QtyDiscountClass> qtyDiscountClasses, Context mContext) {
        this.qtyDiscountClasses = qtyDiscountClasses;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_qty_selecter, parent, false);
        return new ViewHolderData(itemView);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolderData) holder).bindData(qtyDiscountClasses.get(position), position);
    }

    @Override
    public int getItemCount() {
        return qtyDiscountClasses.size();
    }

    /**
     * Swaps in the given list by reference and redraws every row.
     */
    public void addData(List<QtyDiscountClass> qtyDiscountClasses){
        this.qtyDiscountClasses=qtyDiscountClasses;
        notifyDataSetChanged();
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView txt_row_item_date;
        private LinearLayout row_item_date;
        private ImageView fragment_check_box;

        public ViewHolderData(View itemView) {
            super(itemView);

            txt_row_item_date = itemView.findViewById(R.id.txt_row_item_date);
            row_item_date = itemView.findViewById(R.id.row_item_date);
            fragment_check_box = itemView.findViewById(R.id.fragment_check_box);
        }

        public void bindData(QtyDiscountClass qdc, final int position) {

            // Type "2" tiers subtract a flat amount: a base of 500 with amount 50 on a 1 to 10
            // tier shows "1 - 10 ₹50 ₹450.00".
            if(qdc.getTypes().equalsIgnoreCase("2")){
                txt_row_item_date.setText( qdc.getMinQty()+" - "+qdc.getMaxQty() +" ₹"+qdc.getAmts()+" ₹"+new BigDecimal(ProductDetailActivity.qtyBaseDiscountPrice).subtract(new BigDecimal(qdc.getAmts())).setScale(2,BigDecimal.ROUND_HALF_UP));

            }else{

                 // Other types treat the amount as a percent: a base of 500 with amount 10 gives
                 // 500 - 500 × 10 / 100 = 450, shown as "10%  ₹450.00". Both the base and the
                 // amount must parse as BigDecimal.
                 txt_row_item_date.setText( qdc.getMinQty()+" - "+qdc.getMaxQty() + " " + qdc.getAmts()+"%"
                         +"  ₹"+new BigDecimal(ProductDetailActivity.qtyBaseDiscountPrice).subtract(
                         new BigDecimal(ProductDetailActivity.qtyBaseDiscountPrice).multiply(new BigDecimal(qdc.getAmts())).divide(new BigDecimal("100"))).setScale(2,BigDecimal.ROUND_HALF_UP));

            }


            // The selected flag is read on each bind, so a change to it shows only after the row
            // is bound again.
            fragment_check_box.setImageResource(qdc.isSelected() ? R.drawable.ic_check : R.drawable.ic_unchecker);

            // The handler uses the position captured when this row was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProductDetailActivity)mContext).setQtySelecter(position);
                }
            });
        }
    }

}
