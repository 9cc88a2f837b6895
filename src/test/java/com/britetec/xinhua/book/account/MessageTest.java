/*
 * Logs in the demo user, opens the message list from the my tab's message icon and checks order
 * and content. Child 0 is the refresh header, so messages start at child 1: the newest, a shipping
 * notice, comes first and the welcome message is the fourth row.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MessageListActivity;

import org.junit.Test;

public class MessageTest extends AccountCase {

    @Test
    public void readsMessagesNewestFirst() {
        loginDemo();
        MainActivity main = myTab().get();
        main.findViewById(R.id.iv_msg).performClick();
        MessageListActivity messages = next(main);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // row(list, 4) waits for the fifth child, the last of the four messages; it is named first
        // because the list shows the earliest message at the bottom.
        View first = row(list, 4); // 刷新头之后 4 条
        // With messages loaded, the no-data image stays hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals("您的订单已发货", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("订单由顺丰速运配送，请留意查收。", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("欢迎加入书友会", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
    }
}
