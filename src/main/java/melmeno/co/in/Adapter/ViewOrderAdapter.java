/*
 * Binds each ordered product with its image, name, quantity, price, total, extras, optional cart
 * image, file text, tracking, return status, and invoice and tracking links. Whether the review
 * and return labels appear depends on the status given to the constructor, the product's own
 * review and return fields, and the return settings held in Shared. Both labels open the dialog
 * from showReviewReturnDialog. Its submit button checks the input and calls ApiReviewReturn, which
 * posts the note, the rating or reason, and the photo read by photoBase64. On success the product
 * model is updated and its row rebound, which hides the label that was used. Static fields of
 * ViewOrderActivity carry the dialog view, the photo Uri and the order number between this adapter
 * and the activity.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.ViewOrderActivity;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.ProductOrderModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * The products of one order in ViewOrderActivity. A delivered order (status_id "5") offers a review
 * per product and, while RETURN_ALLOW is "1" and RETURN_DAYS have not passed since the order date, a
 * return. Both use the dialog_review_return view, kept in ViewOrderActivity.viewreview so that
 * ViewOrderActivity.onActivityResult (100 gallery, 99 camera) can show the picked photo there.
 */
public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<ProductOrderModelClass> data;
    /**
     * Status of the whole order, shared by every row. isDelivered treats only "5" as delivered.
     */
    private String status_id;
    private Shared shared;

    /**
     * Timeout of 100,000 ms (100 s) per attempt. It is used with Volley's default retry count and
     * backoff for every review or return request.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public ViewOrderAdapter(Context context, ArrayList<ProductOrderModelClass> data, String status_id) {
        this.context = context;
        this.data = data;
        this.status_id = status_id;
        shared = new Shared(this.context);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_view_order, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, final int position) {
        // Final so the click listeners below can capture it. They update this same object when the
        // request succeeds.
        final ProductOrderModelClass pomc = data.get(position);

        Glide.with(context)
                .load(pomc.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                .into(holder.imgOrderProductItem);
        holder.OrderItemName.setText(pomc.getName());
        holder.txtQty.setText("Qty: " + pomc.getQuantity());
        holder.txtPrice.setText("Price: ₹ " + pomc.getPrice());
        holder.txtTotalPrice.setText("Total: ₹ " + pomc.getTotal_price());

        // One "main :- sub" line per extra, as in the cart rows.
        StringBuilder extra = new StringBuilder();
        if (pomc.getMlistExtraModel() != null) {
            for (ExtraModelClass emc : pomc.getMlistExtraModel()) {
                // The newline is added only before the second and later lines. Extras ("Size","M")
                // and ("Color","Red") give "Size :- M\nColor :- Red".
                extra.append(extra.length() > 0 ? "\n" : "").append(emc.getMain()).append(" :- ").append(emc.getSub());
            }
        }
        // An empty builder gives "", which hides the extras view.
        setText(holder.txtExtra, extra.toString());

        // Every branch sets visibility, because holders are reused.
        if (isSet(pomc.getCart_image())) {
            holder.imgCartImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(pomc.getCart_image()).into(holder.imgCartImage);
        } else {
            holder.imgCartImage.setVisibility(View.GONE);
        }
        setText(holder.txtFileText, isSet(pomc.getFile_text()) ? pomc.getFile_text() : "");
        // The two parts are joined with a space and then trimmed. An id alone gives just the id
        // without a leading space, and neither part gives "", which hides the row.
        setText(holder.txtTrackInfo, ((isSet(pomc.getOrderTrackInfo()) ? pomc.getOrderTrackInfo() : "") + " "
                + (isSet(pomc.getOrderTrackId()) ? pomc.getOrderTrackId() : "")).trim());
        // Status "Pending" with amount "250" gives "Return: Pending (₹ 250)". Without a status the
        // row is hidden even when an amount is set.
        setText(holder.txtReturnStatus, isSet(pomc.getReturn_status()) ? "Return: " + pomc.getReturn_status()
                + (isSet(pomc.getReturn_amt()) ? " (₹ " + pomc.getReturn_amt() + ")" : "") : "");

        setLink(holder.lblInvoice, pomc.getInvoice());
        setLink(holder.lblTrackOrder, pomc.getOrderTrackLink());

        // review is "" or "0" until this product of the order has been reviewed.
        holder.lblWriteReview.setVisibility(isDelivered() && (!isSet(pomc.getReview()) || pomc.getReview().equals("0"))
                ? View.VISIBLE : View.GONE);
        // Recomputed on every bind, so the day limit is checked against the current time each time
        // the row is drawn.
        holder.lblReturn.setVisibility(isReturnAllowed(pomc) ? View.VISIBLE : View.GONE);

        // Both listeners pass the position captured at bind time. ApiReviewReturn later uses it to
        // refresh this row.
        holder.lblWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReviewReturnDialog(pomc, position, false);
            }
        });
        holder.lblReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReviewReturnDialog(pomc, position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private boolean isDelivered() {
        // Calling equals on the literal means a null status_id gives false instead of throwing.
        return "5".equals(status_id);
    }

    /** The server sends JSON null as the text "null". */
    private static boolean isSet(String value) {
        // Returns false for null, "", "null" and "NULL". Any other text, including "0", counts as
        // set.
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Callers pass "" to mean "nothing to show", and this hides the view instead of leaving an
        // empty gap.
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the label only for a link and opens it in the browser. */
    private void setLink(TextView label, final String url) {
        // The listener is replaced in both cases, so a reused label never keeps the previous row's
        // url. A hidden label cannot be tapped.
        label.setVisibility(isSet(url) ? View.VISIBLE : View.GONE);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /**
     * RETURN_DAYS counts from the order date (ViewOrderActivity.date, "dd-MM-yyyy..."); an empty
     * setting or an unreadable date sets no day limit. allow_return "0" and a return already asked
     * for (return_status) rule it out.
     */
    private boolean isReturnAllowed(ProductOrderModelClass pomc) {
        // All four conditions must pass. RETURN_ALLOW must be "1", the order must be delivered, no
        // return_status may exist yet, and allow_return must not be exactly "0". A null or any
        // other allow_return value passes.
        if (!shared.getReturnAllow().equalsIgnoreCase("1") || !isDelivered()
                || isSet(pomc.getReturn_status()) || "0".equals(pomc.getAllow_return())) {
            return false;
        }
        // With no order date or a blank RETURN_DAYS there is nothing to measure, so a return is
        // allowed.
        if (ViewOrderActivity.date == null || shared.getReturnDays().trim().isEmpty()) {
            return true;
        }
        try {
            // parse(String) reads only the leading "dd-MM-yyyy" and ignores trailing text, using
            // the device's time zone. Integer division rounds down, so an order 10 days and 23
            // hours old counts as 10 days.
            long days = (System.currentTimeMillis()
                    - new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(ViewOrderActivity.date).getTime()) / DateUtils.DAY_IN_MILLIS;
            // The limit is inclusive. With RETURN_DAYS "7", day 7 still allows a return and day 8
            // does not.
            return days <= Integer.parseInt(shared.getReturnDays().trim());
        } catch (ParseException | NumberFormatException e) {
            return true;
        }
    }

    private void showReviewReturnDialog(final ProductOrderModelClass pomc, final int position, final boolean isReturn) {
        // Inflated with no parent because the AlertDialog supplies the window it sits in.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_review_return, null);
        // onActivityResult fills this view's photo preview and imageUriWeb; start without a photo.
        ViewOrderActivity.viewreview = view;
        // The empty Uri has no scheme, which photoBase64 treats as "no photo". This clears any
        // photo left from an earlier dialog.
        ViewOrderActivity.imageUriWeb = Uri.parse("");
        // Built before the listeners are attached because cancel and a successful submit both
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        final TextInputEditText edt_note = view.findViewById(R.id.edt_note);
        TextInputLayout input_message = view.findViewById(R.id.input_message);
        ((TextView) view.findViewById(R.id.txtDialogTitle)).setText(isReturn ? "Return Product" : "Write Review");
        // Returns hide the rating bar. ApiReviewReturn also leaves the rating out of the request
        // for a return.
        ratingBar.setVisibility(isReturn ? View.GONE : View.VISIBLE);
        input_message.setHint(isReturn ? "Reason for return" : "Comment");

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.img_web_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });
        view.findViewById(R.id.btnSubmitRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = edt_note.getText().toString().trim();
                // A review needs only a rating, and its comment may be empty. A return needs a
                // reason and no rating.
                if (!isReturn && ratingBar.getRating() == 0) {
                    MessageBox.getmessage(context, "Review", "Please give a rating.");
                } else if (isReturn && note.isEmpty()) {
                    MessageBox.getmessage(context, "Return", "Please enter the reason for the return.");
                } else {
                    // The cast truncates, so 3.5 stars is sent as "3".
                    ApiReviewReturn(dialog, pomc, position, isReturn, note, String.valueOf((int) ratingBar.getRating()));
                }
            }
        });
        dialog.show();
    }

    /** The result comes back to ViewOrderActivity.onActivityResult: 100 for the gallery, 99 for the camera. */
    private void choosePhoto() {
        // Item 0 is the gallery and item 1 the camera, matching the order of the array.
        new AlertDialog.Builder(context).setItems(new String[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    // Request code 100 tells ViewOrderActivity.onActivityResult the result came
                    // from the gallery.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else {
                    // The camera writes into a new MediaStore entry, read back from mCurrentPhotoPath.
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    // If the MediaStore insert returns null, no camera starts and no message is
                    // shown.
                    if (uri != null) {
                        // Kept for the result handler, which reads the captured photo from this
                        // uri.
                        ViewOrderActivity.mCurrentPhotoPath = uri.toString();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        ((Activity) context).startActivityForResult(intent, 99);
                    }
                }
            }
        }).show();
    }

    /** The picked photo as Base64, or "" when none was picked. */
    private String photoBase64() {
        // Both a null Uri and the scheme-less Uri set when the dialog opens mean no photo was
        // picked.
        if (ViewOrderActivity.imageUriWeb == null || ViewOrderActivity.imageUriWeb.getScheme() == null) {
            return "";
        }
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream in = context.getContentResolver().openInputStream(ViewOrderActivity.imageUriWeb)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the file in 8 KB chunks until read reports the end. The whole image is held
            // in memory, and Base64 makes it about a third larger, so a 3 MB photo becomes about 4
            // MB of text.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // NO_WRAP keeps the value on one line, with no line breaks inside the form field.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure still lets the request go out, only without an image.
            return "";
        }
    }

    /** Sends the review (app_add_review) or the return request (app_add_return) for one product. */
    private void ApiReviewReturn(final AlertDialog dialog, final ProductOrderModelClass pomc, final int position,
                                 final boolean isReturn, final String note, final String rating) {
        final String title = isReturn ? "Return" : "Review";
        // The endpoint is chosen by isReturn, and the same listeners handle both replies.
        StringRequest sr = new StringRequest(Request.Method.POST, isReturn ? ConfigApi.API_APP_ADD_RETURN : ConfigApi.API_APP_ADD_REVIEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // On success the message is read from "data". On failure it is read
                            // from the top level. A missing key throws JSONException, which is
                            // only printed, and the dialog stays open.
                            if (json.getInt("success") == 1) {
                                JSONObject obj = json.getJSONObject("data");
                                if (isReturn) {
                                    // Storing these makes txtReturnStatus show the return and
                                    // makes isReturnAllowed return false on the rebind below.
                                    pomc.setReturn_status(obj.getString("return_status"));
                                    pomc.setReturn_amt(obj.getString("return_amt"));
                                } else {
                                    // "1" marks the product as reviewed, so lblWriteReview is
                                    // hidden when the row is rebound.
                                    pomc.setReview("1");
                                }
                                // Rebinds only this row, using the position captured when the
                                // label was bound.
                                notifyItemChanged(position);
                                dialog.dismiss();
                                MessageBox.getmessage(context, title, obj.getString("msg"));
                            } else {
                                MessageBox.getmessage(context, title, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged. The dialog stays open and the user sees no
                // message.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", shared.getUserID());
                // The order number comes from the static field set by ViewOrderActivity, not from
                // the product model.
                map.put("order_id", ViewOrderActivity.orderNo);
                map.put("prod_id", pomc.getProd_id());
                if (isReturn) {
                    map.put("reason", note);
                } else {
                    map.put("rating", rating);
                    map.put("review", note);
                }
                // The image key is always present, holding "" when no photo was picked.
                map.put("image", photoBase64());
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder {
        private ImageView imgOrderProductItem, imgCartImage;
        private TextView OrderItemName, txtQty, txtPrice, txtTotalPrice, txtExtra, txtFileText, txtTrackInfo,
                txtReturnStatus, lblWriteReview, lblReturn, lblInvoice, lblTrackOrder;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            imgOrderProductItem = view.findViewById(R.id.imgOrderProductItem);
            imgCartImage = view.findViewById(R.id.imgCartImage);
            OrderItemName = view.findViewById(R.id.OrderItemName);
            txtQty = view.findViewById(R.id.txtQty);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTotalPrice = view.findViewById(R.id.txtTotalPrice);
            txtExtra = view.findViewById(R.id.txtExtra);
            txtFileText = view.findViewById(R.id.txtFileText);
            txtTrackInfo = view.findViewById(R.id.txtTrackInfo);
            txtReturnStatus = view.findViewById(R.id.txtReturnStatus);
            lblWriteReview = view.findViewById(R.id.lblWriteReview);
            lblReturn = view.findViewById(R.id.lblReturn);
            lblInvoice = view.findViewById(R.id.lblInvoice);
            lblTrackOrder = view.findViewById(R.id.lblTrackOrder);
        }
    }
}
