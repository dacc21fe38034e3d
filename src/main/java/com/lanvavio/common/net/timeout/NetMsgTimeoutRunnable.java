/*
 * Runnable that, each time it runs, has the shared sending queue process timeouts.
 */
package com.lanvavio.common.net.timeout;

import com.lanvavio.common.net.sendingqueue.NetMsgSendingQueue;

public class NetMsgTimeoutRunnable implements Runnable {

    @Override
    public void run() {
        NetMsgSendingQueue.getInstance().timeouts();
    }

}
