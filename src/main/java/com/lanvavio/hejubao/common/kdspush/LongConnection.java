/*
 * Keeps one push channel open to a server over a plain socket, framing each message as a
 * hand-built HTTP POST whose body is a KCodeEngine packet. setData must run first to fill the
 * shared static fields. run() then opens the socket, sends a registration request and reads the
 * heartbeat period from the reply. It starts a Timer that sends heartbeats and loops forever in
 * getData, which decodes each incoming message, broadcasts push content as an Intent by data type
 * and sends an acknowledgment. All state is static, and stop() cancels the timers and closes the
 * socket so the blocked loop ends.
 */
package com.lanvavio.hejubao.common.kdspush;

import android.content.Context;
import android.content.Intent;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.common.hq.BundleKeyValue;
import com.lanvavio.hejubao.common.hq.ViewParams;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 长连接
 * 
 * 
 */
public class LongConnection {

    /**
     * Server endpoint set by setData; sendData also writes it into the Host header of every
     * request.
     */
    public static int port;
    private static String ip;
    private static String kdsid;
    private static String cpid;
    private static String type;
    private static Socket socket;
    /**
     * Used by getData to send broadcasts, so setData must have run before the first push arrives.
     */
    private static Context context;
    private static Socket resetsocket;

    /**
     * Streams and codec of the connection opened by run(); the heartbeat task and getData both
     * write through bos, so they share one output stream.
     */
    private static OutputStream out;
    private static BufferedOutputStream bos;
    private static KCodeEngine codeEngine;
    private static InputStream is;

    /**
     * Counterparts used only by reStart(), giving that connection its own socket, streams and
     * codec.
     */
    private static OutputStream resetout;
    private static BufferedOutputStream resetbos;
    private static KCodeEngine resetcodeEngine;
    private static InputStream resetis;

    /**
     * Heartbeat timer for run(); time holds its period in milliseconds, taken from the
     * registration reply.
     */
    private static Timer timer;
    private static TimerTask task;
    private static int time;
    private static Timer resettimer;
    private static TimerTask resettask;
    private static int resettime;
    /**
     * Last push payload decoded by getData; it is returned unchanged when a message carries no
     * push.
     */
    private static String RegisterResults;

    /**
     * Only stores parameters; nothing is opened here. The heartbeat tasks read cpid, type and
     * kdsid from these static fields on each tick, so calling setData again changes later requests
     * too.
     */
    public static void setData(String kdsId, String cpid, String type, String ip, int port, Context context) {

        LongConnection.kdsid = kdsId;
        LongConnection.cpid = cpid;
        LongConnection.type = type;
        LongConnection.ip = ip;
        LongConnection.port = port;
        LongConnection.context = context;
    }

    /**
     * Follows the same register, heartbeat and listen sequence as run(), but first calls stop()
     * and uses the reset fields; it blocks until an exception ends the loop, and that exception is
     * only printed.
     */
    private static void reStart() {

        try {
            stop();
            resetsocket = new Socket(ip, port);
            resetout = resetsocket.getOutputStream();
            resetbos = new BufferedOutputStream(resetout);
            resetcodeEngine = KCodeEngine.create();
            BaseLogger.getLogger().d("Push", "LongConnection.reStart()," + "发送注册请求kdsid:" + kdsid);
            sendData(cpid, type, kdsid, "", "", "", resetcodeEngine, 2012, 1, resetbos);
            resetis = resetsocket.getInputStream();
            ResponseDecoder r = readHttpHeader(resetis, resetcodeEngine);
            Short RegisterResult = r.getShort();
            // The reply's int is the heartbeat period in seconds; for example 30 becomes 30000 ms,
            // and zero or a negative value falls back to 15000 ms.
            resettime = r.getInt() * 1000;
            if (resettime <= 0) {
                resettime = 15 * 1000;
            }
            // A non-zero registration result sends the request once more; no reply is awaited
            // here, so whatever comes back is read by the listening loop below.
            if (RegisterResult != 0) {
                // 再次注册
                BaseLogger.getLogger().d("Push", "LongConnection.reStart()," + "注册失败，再次注册请求kdsid:" + kdsid);
                sendData(cpid, type, kdsid, "", "", "", resetcodeEngine, 2012, 1, resetbos);
            }
            resettimer = new Timer();
            resettask = new TimerTask() {

                @Override
                public void run() {

                    sendData(cpid, type, kdsid, // kdsid
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "", "", resetcodeEngine, 2012,
                            4, resetbos);
                }
            };
            // The first heartbeat fires after one period and then every period, on the Timer's own
            // thread.
            resettimer.schedule(resettask, resettime, resettime);

            // There is no normal exit; only an exception, such as EOFException when the server
            // closes the stream, leaves this loop.
            while (true) {
                // 再次监听预警服务器消息
                BaseLogger.getLogger().d("Push", "再次监听服务器端消息……");
                getData(resetis, resetcodeEngine, resetbos);
            }
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread for the life of the connection. Any exception is logged and ends
     * the method, including the one raised once stop() or a failed sendData closes the socket.
     */
    public static void run() {

        try {
            BaseLogger.getLogger().d("Push", String.format("LongConn.run,ip= %s,port=%s", ip, port));
            socket = new Socket(ip, port);
            out = socket.getOutputStream();
            bos = new BufferedOutputStream(out);
            codeEngine = KCodeEngine.create();
            BaseLogger.getLogger().d("Push", "发送注册请求kdsid:" + kdsid);
            // Registration request: sub-command 1, with the last three string fields empty.
            sendData(cpid, type, kdsid, "", "", "", codeEngine, 2012, 1, bos);
            is = socket.getInputStream();
            ResponseDecoder r = readHttpHeader(is, codeEngine);
            Short RegisterResult = r.getShort();
            BaseLogger.getLogger().d("Push", "注册返回数据：" + RegisterResult);
            if (RegisterResult != 0) {
                // 再次注册
                BaseLogger.getLogger().d("Push", "LongConnection:再次请求！");
                sendData(cpid, type, kdsid, "", "", "", codeEngine, 2012, 1, bos);
            }
            // Heartbeat period in seconds converted to ms; for example 20 gives 20000, and 0 or
            // less falls back to 15000.
            time = r.getInt() * 1000;
            BaseLogger.getLogger().d("Push", String.format("心跳:%s", time));
            if (time <= 0) {
                time = 15 * 1000; // 15秒
            }
            timer = new java.util.Timer();
            task = new java.util.TimerTask() {

                @Override
                public void run() {

                    // 发送心跳测试
                    BaseLogger.getLogger().d("Push", "发送心跳包");
                    // Heartbeat request: sub-command 4, carrying the current local time as the
                    // fourth field.
                    sendData(cpid, type, kdsid, // kdsid
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "", "", codeEngine, 2012,
                            4, bos);
                }
            };

            timer.schedule(task, time, time);
            while (true) {
                BaseLogger.getLogger().d("Push", "监听服务器端消息……");
                getData(is, codeEngine, bos);
            }

        } catch (UnknownHostException e1) {
            BaseLogger.getLogger().e("Push", String.format("LongConn.run,UnknownHostException:%s", e1.getMessage()));
            e1.printStackTrace();
        } catch (IOException e1) {
            BaseLogger.getLogger().e("Push", String.format("LongConn.run,IOException:%s", e1.getMessage()));
            e1.printStackTrace();
        } catch (Exception e) {
            BaseLogger.getLogger().e("Push", String.format("LongConn.run,Exception:%s", e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Encodes the six strings in this order with RequestCoder and wraps them with
     * KCodeEngine.encode, using the session ID, compress and encrypt bytes of 0 and eight zero
     * bytes. It then prepends a minimal HTTP POST header. For example, a 120-byte packet yields a
     * header ending "Content-Length:120" and a blank line, followed by the 120 bytes, written and
     * flushed as one buffer.
     */
    public static void sendData(String cpid, String type, String kdsid, String arg4, String arg5, String arg6, KCodeEngine codeEngine, int mainCmd, int subCmd,
            BufferedOutputStream bos) {

        RequestCoder reqCoder = new RequestCoder();
        reqCoder.addString(cpid, false);
        reqCoder.addString(type, false);
        reqCoder.addString(kdsid, false);
        reqCoder.addString(arg4, false);
        reqCoder.addString(arg5, false);
        reqCoder.addString(arg6, false);
        byte[] datas = reqCoder.getData();

        byte compressType = new Byte((byte) 0);
        byte encryptType = new Byte((byte) 0);
        byte[] sendData = codeEngine.encode(mainCmd, subCmd, KCodeEngine.getSessionID(), 0, compressType, encryptType, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, datas);

        StringBuffer sb = new StringBuffer("POST / HTTP/1.1\r\n");
        sb.append("Host:");
        sb.append(ip);
        sb.append(":");
        sb.append(port);
        sb.append("\r\n");
        sb.append("Connection: Keep-Alive\r\n");
        sb.append("Content-Length:");
        sb.append(sendData.length);
        sb.append("\r\n");
        sb.append("\r\n");

        String s = sb.toString();
        // The header bytes use the platform default charset, and Content-Length counts only the
        // encoded packet, not the header.
        byte[] temp = new byte[s.getBytes().length + sendData.length];
        System.arraycopy(sb.toString().getBytes(), 0, temp, 0, s.getBytes().length);
        System.arraycopy(sendData, 0, temp, s.getBytes().length, sendData.length);
        System.out.println("push" + temp);
        System.out.println("拷贝后发送数据长度" + temp.length);

        try {
            bos.write(temp);
            bos.flush();
        } catch (IOException e) {

            e.printStackTrace();

            if (timer != null) timer.cancel();// 停止定时器
            try {
                bos.close();
                if (is != null) is.close();
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads single bytes up to and including the LF byte (10) and decodes them as UTF-8, so each
     * returned header line keeps its trailing CR LF.
     */
    private static String readLine(InputStream is, int contentLength) throws IOException {

        // 定于一个存储一行字节的容器
        ArrayList lineByteList = new ArrayList();
        // 定于每次读取字节
        byte readByte;
        try {
            if (is.available() >= 0) {
                do {
                    readByte = (byte) is.read();
                    /* 遇到流的末尾: 连接已断开, 由 PushAlarmUtil 的轮询重新连接 */
                    if (readByte != -1) {
                        lineByteList.add(Byte.valueOf(readByte)); // 加入字节容器
                    } else {
                        throw new EOFException();
                    }
                    // 循环读取字节直到遇到换行，最终将通过lineByteList拿到本行所有字节
                } while (readByte != 10);
            } else {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // 将ArrayList转换为原生数组
        byte[] tmpByteArr = new byte[lineByteList.size()];
        for (int i = 0; i < lineByteList.size(); i++) {
            tmpByteArr[i] = ((Byte) lineByteList.get(i)).byteValue();
        }
        lineByteList.clear();
        return new String(tmpByteArr, "UTF-8");
    }

    /**
     * Reads header lines up to the blank line, keeping the last Content-Length seen. It then reads
     * exactly that many body bytes and passes them to codeEngine.decode. The second decoded array
     * becomes the ResponseDecoder that callers read fields from.
     */
    public static ResponseDecoder readHttpHeader(InputStream is, KCodeEngine codeEngine) throws Exception {

        int contentLength = 0;
        // 读取Http头并得到body大小
        while (true) {
            String line = readLine(is, 0);
            if (line.startsWith("Content-Length")) {
                // For example "Content-Length: 57" plus CR LF splits on ':' into " 57" plus CR LF,
                // which trims to 57; a value that is not a number throws NumberFormatException.
                contentLength = Integer.parseInt(line.split(":")[1].trim());
            }
            // The blank line is matched as exactly CR LF, which is how sendData ends its own
            // header.
            if (line.equals("\r\n")) {
                break;
            }
        }

        ArrayList lineByteList = new ArrayList();
        int total = 0;
        byte readByte;
        // A missing or zero Content-Length leaves the body empty, and an empty array is decoded.
        if (contentLength != 0) {
            do {
                int readInt = is.read();
                // A stream that ends before contentLength bytes arrive throws EOFException instead
                // of returning a short body.
                if (readInt == -1) {
                    throw new EOFException();
                }
                readByte = (byte) readInt;
                lineByteList.add(Byte.valueOf(readByte));
                ++total;
            } while (total < contentLength); // 这里是循环读取contentLength个字节
        }

        // 将ArrayList转换为原生数组
        byte[] tmpByteArr = new byte[lineByteList.size()];
        for (int i = 0; i < lineByteList.size(); i++) {
            tmpByteArr[i] = ((Byte) lineByteList.get(i)).byteValue();
        }

        lineByteList.clear();

        // 解析数据
        byte[][] receiveData = codeEngine.decode(tmpByteArr);
        byte b = receiveData[0][0];

        byte[] bodyData = receiveData[1];
        ResponseDecoder r = new ResponseDecoder(bodyData);
        return r;
    }

    /**
     * Reads one message and takes its fields in the same order sendData writes them: cpid, type,
     * kdsid and arg4, then arg5, arg6 and a Unicode payload. The message counts as a push only
     * when arg4 contains "@#". The part after the marker selects the broadcast, and every push is
     * acknowledged with sub-command 3, echoing the received fields.
     */
    public static String getData(InputStream is, KCodeEngine codeEngine, BufferedOutputStream bos) throws Exception {

        String cpid, type, kdsid, arg4, datatype, arg5, arg6;
        if (is.available() >= 0) {
            ResponseDecoder rs = readHttpHeader(is, codeEngine);
            cpid = rs.getString();
            type = rs.getString();
            kdsid = rs.getString();
            arg4 = rs.getString(); // 跳转类型
            // For example arg4 "x@#2" gives datatype "2". Without the marker nothing is broadcast
            // or acknowledged, and the previous payload is returned.
            if (!arg4.contains("@#")) return RegisterResults; // 心跳应答等, 不是推送
            datatype = arg4.split("@#")[1]; // 推送数据类型
            arg5 = rs.getString();
            arg6 = rs.getString();
            RegisterResults = rs.getUnicodeString(); // 数据
            Intent intent = new Intent();
            // Each type is broadcast only while its switch in PushStateMgr is on, with the payload
            // put into ViewParams.bundle under a key for that type.
            if (datatype.equals("1") && PushStateMgr.getInstance().getGPYJState()) // 股票预警
            {
                intent.setAction(BundleKeyValue.GPYJ_ACTION);

                ViewParams.bundle.putString("NEWS_GPYJ", RegisterResults);
                intent.putExtras(ViewParams.bundle);
                context.sendBroadcast(intent);

            } else if (datatype.equals("2") && PushStateMgr.getInstance().getGSZXState()) // 资讯
            {
                intent.setAction(BundleKeyValue.ZX_ACTION); // 资讯
                ViewParams.bundle.putString("NEWS_TSZX", RegisterResults); // 资讯
                intent.putExtras(ViewParams.bundle);
                context.sendBroadcast(intent);

            } else if (datatype.equals("3") && PushStateMgr.getInstance().getXXTZState()) // 系统公告
            {
                intent.setAction(BundleKeyValue.GG_ACTION); // 信息通知（系统公告）
                ViewParams.bundle.putString("NEWS_GG", RegisterResults);
                intent.putExtras(ViewParams.bundle);
                context.sendBroadcast(intent);

            }
            // 接受到消息发送一个收到确认
            sendData(cpid, type, kdsid, arg4, arg5, arg6, codeEngine, 2012, 3, bos);
        }
        return RegisterResults;
    }

    /**
     * Cancels both heartbeat timers and closes the run() socket, which makes its blocked read fail
     * so run() returns.
     */
    public static void stop() {

        if (timer != null) {
            timer.cancel();
        }
        if (resettimer != null) {
            resettimer.cancel();
        }
        try {
            if (socket != null) socket.close(); // 结束监听
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
