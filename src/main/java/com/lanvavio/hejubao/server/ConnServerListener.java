/*
 * Network receive listener bound to an Activity. Receive, status and success events go to the
 * ANetReceiveUIListener defaults, while timeout, network, connection, parse and server errors are
 * ignored unless a subclass overrides them.
 */
package com.lanvavio.hejubao.server;

import android.app.Activity;

import com.lanvavio.common.android.base.net.ANetReceiveUIListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.protocol.AProtocol;

public class ConnServerListener extends ANetReceiveUIListener
{

    /**
     * Kept as protected so subclasses can reach the Activity given to the constructor, which is
     * also handed to the superclass.
     */
    protected Activity mActivity;

    public ConnServerListener(Activity activity)
    {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onReceive_sub(ANetMsg msg)
    {
        super.onReceive_sub(msg);
    }

    @Override
    protected void onShowStatus(int status, NetMsg msg)
    {
        super.onShowStatus(status, msg);
    }

    @Override
    protected void onSentTimeout(NetMsg msg)
    {

    }

    @Override
    protected void onNetError(NetMsg msg)
    {

    }

    @Override
    protected void onConnError(NetMsg msg)
    {

    }

    @Override
    protected void onParseError(NetMsg msg)
    {

    }

    @Override
    protected void onSuccess(NetMsg msg, AProtocol protocol)
    {
        super.onSuccess(msg, protocol);
    }

    @Override
    protected void onServerError(NetMsg msg)
    {

    }

}
