/*
 * Reuses the buyer order list in seller mode by setting isSeller before the parent's onCreate
 * reads it.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.os.Bundle;

public class PwOrderListSellerActivity extends PwOrderListBuyerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSeller = true;
        super.onCreate(savedInstanceState);
    }

}
