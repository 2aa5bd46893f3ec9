/*
 * Closes the checkout flow after an order. "My Orders" opens MyOrderActivity with
 * isFlagBackMaintain and finishes this screen. Every other click, and the back key, clears the
 * IS_Place_order_success flag and restarts the dashboard as a fresh task.
 */
package melmeno.co.in.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

/**
 * Order confirmation that ends the checkout task (it is started with CLEAR_TASK). Back and
 * "continue shopping" start the dashboard as a new task.
 */
public class PlaceOrderSuccessfullyActivity extends AppCompatActivity implements View.OnClickListener {
    private Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_successfully);
        shared = new Shared(this);
        ImageView imglogobook = findViewById(R.id.imglogobook);
        Button btnMyOrders = findViewById(R.id.btnMyOrders);
        Button btnContinueShopping = findViewById(R.id.btnContinueShopping);
        imglogobook.setOnClickListener(this);
        btnMyOrders.setOnClickListener(this);
        btnContinueShopping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMyOrders) {
            // MyOrderActivity's back returns to the dashboard while IS_Place_order_success is set
            Intent intent = new Intent(this, MyOrderActivity.class);
            // The flag is passed so that back from the orders screen leads to the dashboard, not
            // to this confirmation.
            intent.putExtra("isFlagBackMaintain", true);
            startActivity(intent);
            // Finished so that this confirmation is not left on the back stack under the orders
            // screen.
            finish();
        } else {
            // The logo and "continue shopping" share back's path, so there is one exit path.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before leaving, so the order-success state does not carry over to the dashboard.
        shared.setIS_Place_order_success(false);
        Intent intent = new Intent(this, DashboardActivity.class);
        // super is not called; CLEAR_TASK removes this activity along with the rest of the task
        // when the dashboard starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
