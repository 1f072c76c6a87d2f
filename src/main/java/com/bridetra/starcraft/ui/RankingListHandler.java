/*
 * Carries updates for RankingListActivity's three lists (receive, send and random) onto the thread
 * that created the handler. Codes 1 to 3 refresh one adapter, and codes 1001 to 1003 set that
 * list's footer state. The no-argument constructor binds to the creating thread's looper, so the
 * handler must be built on the main thread before worker threads send it messages.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;

class RankingListHandler extends Handler {

    final RankingListActivity rankingListActivity;

    RankingListHandler(RankingListActivity rankinglistactivity)
    {
        super();
        rankingListActivity = rankinglistactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Unknown codes are ignored.
        switch(message.what)
        {
        case 1: // '\001'
            rankingListActivity.receiveAdapter.notifyDataSetChanged();
            break;

        case 2: // '\002'
            rankingListActivity.sendAdapter.notifyDataSetChanged();
            break;

        case 3: // '\003'
            rankingListActivity.randomAdapter.notifyDataSetChanged();
            break;

        // For codes 1001 to 1003, obj must be a Byte or null: null is skipped, and any other type
        // throws ClassCastException.
        case 1001: 
            Byte receiveState = (Byte)message.obj;
            if(receiveState != null)
                rankingListActivity.updateFooterState(rankingListActivity.receiveFooter, receiveState);
            break;

        case 1002: 
            Byte sendState = (Byte)message.obj;
            if(sendState != null)
                rankingListActivity.updateFooterState(rankingListActivity.sendFooter, sendState);
            break;

        case 1003: 
            Byte randomState = (Byte)message.obj;
            if(randomState != null)
                rankingListActivity.updateFooterState(rankingListActivity.randomFooter, randomState);
            break;
        }
    }
}
