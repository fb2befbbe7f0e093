/*
 * Shows a modal update notice whose texts and behaviour come from the given update item. The
 * update type decides the form: no shows nothing, yes adds a close image that dismisses the
 * dialog, and any other value hides the close image. The OK button hands the click to the item and
 * does not dismiss the dialog. The item is told the notice is shown just before it appears.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobshift.android.core.MobShiftClass;
import com.xz.snooker.R;

public class UpdateMessage {

    public static void showUpdateMessage(final Context context, final MobShiftClass.UpdatemessageItem item) {
        // item and its update type must be non-null, since equals is called on the returned value.
        if (item.getUpdateType().equals("no"))
            return;

        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View dialogView = inflater.inflate(R.layout.updatemessage_dialog, null);

        TextView title = dialogView.findViewById(R.id.updatemessage_title);
        TextView desc = dialogView.findViewById(R.id.updatemessage_desc);
        Button btnOK = dialogView.findViewById(R.id.updatemessage_btn_ok);
        ImageView btnClose = dialogView.findViewById(R.id.updatemessage_btn_close);

        title.setText(item.getTitle());
        desc.setText(item.getDesc());

        if (item.getUpdateType().equals("yes")) {
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            // With the close image gone, the dialog not cancelable and OK not dismissing, nothing
            // in this method can close the dialog.
            btnClose.setVisibility(View.GONE);
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.clickUpdateButton(context);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Consumes only the search key; back falls through to default handling but cannot cancel a
        // non-cancelable dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        dialog.setContentView(dialogView);

        item.showUpdateMessage(context);

        dialog.show();
    }
}
