/*
 * Sends a protocol over a connection built for a business type. sendServer creates the ConnInfo
 * and, if asked, swaps its server for the default one, then hands the protocol to toSend. toSend
 * wraps it in a NetMsg and passes it to the shared NetMsgSenderProxy. shutdownServer shuts that
 * same proxy down.
 */
package com.lanvavio.hejubao.server;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.AProtocol;

/**
 * 连接服务
 * 
 */
public class ConnServer {

    /**
     * 发送协议
     * 
     * @param protocol
     *            protocol 协议
     * @param msgLevel
     *            msgLevel 消息级别
     * @param netReceiveListener
     *            netReceiveListener 消息接受者
     */
    public static final void sendServer(AProtocol protocol,
            EMsgLevel msgLevel, INetReceiveListener netReceiveListener,
            int busType,boolean isServerChanger) {
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(busType);
        
        // With no ConnInfo for this busType the call returns without sending, so the listener
        // receives no callback from this path.
        if(null == connInfo){
            return;
        }
        // When isServerChanger is set, changeServer is asked about the current server. Only if it
        // returns true is the ConnInfo pointed at the default server for busType; otherwise the
        // current server is kept. A missing current server ends the call without sending.
        if(isServerChanger){
            ServerInfo serverInfo=connInfo.getServerInfo();
            if(serverInfo==null){
                return;
            }
            if(ServerInfoMgr.getInstance().changeServer(serverInfo)){
                ServerInfo default_server_info= ServerInfoMgr.getInstance().getDefaultServerInfo(busType);
                connInfo.setServerInfo(default_server_info);
            }
        }

        System.out.println("send url ==>" + connInfo.getServerInfo().getUrl());
        toSend(protocol, msgLevel, connInfo, netReceiveListener);
    }

    /**
     * 发送协议
     * 
     * @param protocol
     *            protocol 协议
     * @param msgLevel
     *            msgLevel 消息级别
     * @param netReceiveListener
     *            netReceiveListener 消息接受者
     */
    public static final void sendServer(AProtocol protocol,
            EMsgLevel msgLevel, INetReceiveListener netReceiveListener,
            int busType,boolean isServerChanger,boolean isKeepAlive) {
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(busType);
        if(null == connInfo){
            return;
        }
        if(isServerChanger){
            ServerInfo serverInfo=connInfo.getServerInfo();
            if(serverInfo==null){
                return;
            }
            if(ServerInfoMgr.getInstance().changeServer(serverInfo)){
                ServerInfo defaultServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(busType);
                connInfo.setServerInfo(defaultServerInfo);
            }
        }
        // Unlike the other overload, this one stores isKeepAlive on the chosen ServerInfo before
        // sending, and it does not print the URL.
        connInfo.getServerInfo().setKeepAlive(isKeepAlive);
        toSend(protocol, msgLevel, connInfo, netReceiveListener);
    }

    /**
     * 发送
     * 
     * @param protocol
     *            protocol 协议
     * @param msgLevel
     *            msgLevel 消息级别
     * @param connInfo
     *            connInfo 连接信息
     * @param netReceiveListener
     *            netReceiveListener 消息接受者
     */
    private static void toSend(AProtocol protocol, EMsgLevel msgLevel,
            ConnInfo connInfo, INetReceiveListener netReceiveListener) {
        // The protocol's own flag becomes the message flag, and the false argument is the same for
        // every message sent through this class.
        NetMsg msg = new NetMsg(protocol.getFlag(), msgLevel, protocol,
                connInfo, false, netReceiveListener);
        NetMsgSenderProxy.getInstance().send(msg);
    }

    /**
     * 关闭
     * 
     */
    public static final void shutdownServer() {
        // Stops the singleton proxy that every toSend call uses.
        NetMsgSenderProxy.getInstance().shutdown();
    }
}
