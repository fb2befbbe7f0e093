// Stand-in for MobShift's listeners of update messages and gift lists.
package com.mobshift.android.core;

import java.util.List;

public interface MobShiftListener {

    interface UpdateMessageListener {
        void onUpdateMessageLoaded(MobShiftClass.UpdatemessageItem data);
    }

    interface GiftAdListener {
        void onListChange(String type, String icon, List<MobShiftClass.GiftItem> list);

        void onNewNumChange(int num);

        void onAppIconLoaded();
    }
}
