/*
 * Holds the gift icon view and the gift list as static state shared by every caller. init must run
 * first to build the adapter and the clickable ImageView. setData then swaps in MobShift's icon
 * and items, and updateIcons redraws the rows once their icon files exist. A click on the view
 * opens a dialog backed by the same adapter, and picking a row passes that item the stored
 * activity through clickGift.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobshift.android.core.MobShiftClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more games" gift list fed by MobShift. The gift view shows the list's icon, and its click
 * opens the list of gift items; tapping an item opens it through MobShift.
 */
public class GiftAd {

    private static Activity mActivity;
    private static ImageView mGiftView;
    private static ArrayAdapter<MobShiftClass.GiftItem> mAdapter;

    public static void init(Activity activity) {
        mActivity = activity;
        mAdapter = new ArrayAdapter<MobShiftClass.GiftItem>(activity, android.R.layout.select_dialog_item,
                android.R.id.text1, new ArrayList<MobShiftClass.GiftItem>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row comes from android.R.layout.select_dialog_item with android.R.id.text1
                // as the text field, so the cast to TextView holds.
                TextView view = (TextView) super.getView(position, convertView, parent);
                MobShiftClass.GiftItem item = getItem(position);
                view.setText(item.getName());
                // The icon is shown once MobShift has loaded it.
                view.setCompoundDrawablesWithIntrinsicBounds(Drawable.createFromPath(item.getIconPath()), null, null, null);
                return view;
            }
        };

        mGiftView = new ImageView(activity);
        mGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftList();
            }
        });
    }

    public static void setData(String type, String icon, List<MobShiftClass.GiftItem> list) {
        // Replaces the whole list; clear and addAll each notify the adapter, so an open dialog
        // reflects the new items.
        mGiftView.setImageURI(Uri.parse(icon));
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    public static void updateIcons() {
        mAdapter.notifyDataSetChanged();
    }

    public static View getGiftView() {
        return mGiftView;
    }

    private static void showGiftList() {
        new AlertDialog.Builder(mActivity)
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position in the adapter, so the tapped item is read
                        // straight from it.
                        mAdapter.getItem(which).clickGift(mActivity);
                    }
                })
                .show();
    }
}
