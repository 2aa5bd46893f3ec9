/*
 * Shows the user's saved addresses so one can be picked for checkout, and lets each be edited or
 * deleted. onResume calls getAddressList, which posts the user id from Shared, parses the returned
 * addresses and installs a fresh PlaceOrderListAdapter; the adapter's static isSelectaddress flag
 * gates the pay button. Row edit and delete taps arrive through itemClicked. A confirmed delete
 * posts to the delete API and, on success, reloads the list the same way.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.PlaceOrderListAdapter;
import melmeno.co.in.Pojo.MyAddressModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * Chooses the delivery address for checkout. PlaceOrderListAdapter writes the checked address into
 * Shared; btnProcessPay restarts CheckoutActivity (CLEAR_TOP), which reads it from there.
 */
public class SelectAddressActivity extends AppCompatActivity implements ItemClickListener {
    /** Written by PlaceOrderListAdapter: 1 = city-wise delivery, 2 = pincode-wise. */
    public static int pincode_city;

    private Context context;
    private Shared shared;
    private RecyclerView listview_address;
    private LottieAnimationView animationView;
    /**
     * itemClicked indexes into this list with the adapter's positions, so it must be the same list
     * that was handed to the adapter.
     */
    private ArrayList<MyAddressModelClass> addressList = new ArrayList<>();
    /**
     * In milliseconds, so each attempt waits up to 100 seconds; the policy pairs it with Volley's
     * default retry count and backoff multiplier, and both requests share it.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        shared = new Shared(context);
        animationView = findViewById(R.id.animationView);
        // The "**" key path matches every layer of the animation, so the whole loader is tinted
        // with colorPrimary.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        ImageView imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listview_address = findViewById(R.id.listview_address);
        listview_address.setLayoutManager(new LinearLayoutManager(context));
        Button btnProcessPay = findViewById(R.id.btnProcessPay);
        btnProcessPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelectaddress is static on the adapter, and getAddressList resets it to false
                // for every new adapter, so after any reload a row must be picked again before
                // paying.
                if (!PlaceOrderListAdapter.isSelectaddress) {
                    MessageBox.getmessage(context, "Checkout", "Please select address...");
                    return;
                }
                Intent intent = new Intent(SelectAddressActivity.this, CheckoutActivity.class);
                intent.putExtra("isAddresstrue", true);
                // CLEAR_TOP finishes whatever sits above an existing CheckoutActivity in the task,
                // this screen included, so back from checkout does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /** Reloaded on every resume, so an edit made in MyProfileActivity shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    /** The address book comes from app_myacc's data.address[], as CheckoutActivity reads it. */
    void getAddressList() {
        animationView.setVisibility(View.VISIBLE);
        // Posted as form data with user_id; the response must look like {success, data: {address:
        // [...]}}, and a success other than 1 leaves the list empty.
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MYACCOUNT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "" + response);
                animationView.setVisibility(View.GONE);
                // A new list on every response, so rows from an earlier load never linger after a
                // reload or a delete.
                addressList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("success") == 1) {
                        JSONArray array = jsonObj.getJSONObject("data").getJSONArray("address");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MyAddressModelClass myAddressModelClass = new MyAddressModelClass();
                            // getString throws for a missing key, which ends the loop; rows
                            // already added stay in the list and are still shown.
                            myAddressModelClass.setId(obj.getString("id"));
                            myAddressModelClass.setFirst_name(obj.getString("first_name"));
                            myAddressModelClass.setLast_name(obj.getString("last_name"));
                            myAddressModelClass.setAddress(obj.getString("address"));
                            myAddressModelClass.setCity(obj.getString("city"));
                            myAddressModelClass.setState(obj.getString("state"));
                            myAddressModelClass.setPin_code(obj.getString("pin_code"));
                            myAddressModelClass.setMobile(obj.getString("mobile"));
                            // area and gst are optional: optString yields an empty string when
                            // they are absent.
                            myAddressModelClass.setArea(obj.optString("area"));
                            myAddressModelClass.setGst(obj.optString("gst"));
                            addressList.add(myAddressModelClass);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter starts with nothing checked
                PlaceOrderListAdapter.isSelectaddress = false;
                // The activity is both the adapter's host and its click listener, so edit and
                // delete taps come back to itemClicked.
                PlaceOrderListAdapter adapter = new PlaceOrderListAdapter(context, addressList, SelectAddressActivity.this);
                adapter.setClickListener(SelectAddressActivity.this);
                listview_address.setAdapter(adapter);
                // Also reached when success isn't 1 or parsing failed before any row, since the
                // adapter is built regardless.
                if (addressList.isEmpty()) {
                    MessageBox.getmessage(context, "Checkout", "Please add address...");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the loader is hidden; the list keeps the adapter from the previous load, if
                // any.
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void itemClicked(View view, int position) {
        // A negative position is ignored, so addressList.get is never called with it.
        if (position < 0) {
            return;
        }
        MyAddressModelClass mamc = addressList.get(position);
        if (view.getId() == R.id.my_edit_address) {
            // Edits happen in another screen; onResume reloads the list when the user comes back.
            startActivity(MyAccountActivity.editAddressIntent(context, mamc));
        } else if (view.getId() == R.id.my_delete_address) {
            ShowDeleteAlert(mamc.getId());
        }
    }

    /**
     * Non-cancelable, so the dialog closes only through Delete or Cancel; only Delete sends the
     * request.
     */
    void ShowDeleteAlert(final String id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete this address!");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(id);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    void deleteAddress(final String id) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest deleteRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELETE_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                animationView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("success") == 1) {
                        Toast.makeText(context, jsonObj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        // After the server confirms, the id is handed to forgetDeliveryAddress
                        // with Shared, and the reload rebuilds the adapter and clears the
                        // selection flag.
                        MyAccountActivity.forgetDeliveryAddress(shared, id);
                        getAddressList();
                    } else {
                        // A success other than 1 leaves the list as it was.
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list stays unchanged and no message is shown.
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The address is identified by its id alone; no user id is sent with this request.
                params.put("id", id);
                return params;
            }
        };
        deleteRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }
}
