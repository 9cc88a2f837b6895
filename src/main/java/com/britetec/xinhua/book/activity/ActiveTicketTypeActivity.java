/*
 * Shows the ticket-type layout and nothing else: no views are looked up and no listeners are set.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

public class ActiveTicketTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_ticket_type);
    }
}
