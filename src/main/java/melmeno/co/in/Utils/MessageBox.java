/*
 * Shows a message dialog. getmessage shows an AlertDialog first, then replaces its content with
 * the custom_dialog layout and makes the window background transparent so the layout draws its own
 * shape. Both the OK button and the cancel image dismiss the dialog. Only the text argument is
 * displayed; title is not set on any view.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import melmeno.co.in.R;

public class MessageBox {

    public static void getmessage(Context context, String title, String text) {
        // Calling show before setContentView lets the custom layout replace the default content
        // that the alert builds while it is being shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).show();
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        ImageView imgcancel = dialog.findViewById(R.id.imgCancel);
        Button btnok = dialog.findViewById(R.id.btnOk);
        txtMessage.setText(text);
        imgcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
