package com.welbeno.wckc.wificharge;

import android.os.Handler;

import com.welbeno.wckc.interfaceI.ReceiveMessageCallback;
import app.util.AppLog;
import app.util.EnvConfig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;


public class SocketUtil {
    SocketUtil instance;
    private Socket socket ;
    private BufferedInputStream bufferedInputStream;
    private PrintStream output;
    Handler handler;
    private ReadThread readThread ;
    /**
     * Volatile because setCallBack runs on the caller's thread while ReadThread reads this field
     * on every pass.
     */
    volatile ReceiveMessageCallback receiveMessageCallback;
    private volatile boolean closed;


    /**
     * ReadThread starts even when initClientSocket gave up, because receiveData tries to reconnect
     * on each poll while the socket is null or closed.
     */
    public SocketUtil(Handler handler) {
        this.handler = handler;
        initClientSocket();
        readThread = new ReadThread();
        readThread.start();
        instance = this;
    }

    /** The pile's host and port: its own access point, unless the key_pile_address setting names another. */
    static String[] pileAddress() {
        return EnvConfig.properties.getProperty("key_pile_address", "192.168.4.1:6688").split(":");
    }

    /**
     * Each call builds a new instance, with its own socket and reader thread.
     */
    public static SocketUtil getSocketUtilInstance(Handler handler){
       return new SocketUtil( handler);
    }

    /**
     * Retries every 3 s while connecting throws an IOException, and gives up on an unknown host or
     * an interrupt. On success, message 998 goes to the handler after 5 s; an unknown host posts
     * 995 after 2 s. UnknownHostException extends IOException, so its catch must come first.
     */
    public void initClientSocket() {
        while (true) {
        try {
            socket = new Socket(pileAddress()[0], Integer.parseInt(pileAddress()[1]));
            output = new PrintStream(socket.getOutputStream(), true, "gbk");
            // Clearing the stream makes receiveData wrap the new socket's input stream the next
            // time it is needed.
            bufferedInputStream = null;
            AppLog.logInfoWithTag("aa","socket连接成功");
            handler.sendEmptyMessageDelayed(998,5000);
            return;
        } catch (UnknownHostException e) {
            AppLog.logInfoWithTag("aa","请检查端口号是否为服务器IP");
            handler.sendEmptyMessageDelayed(995,2000);
            return;
        } catch (IOException e) {
            try {
                Thread.sleep(3000);
                AppLog.logInfoWithTag("aa","服务器未开启,重新连接");
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                return;
            }
        }
        }
    }
    /**
     * Does not block: it returns only what available() reports, often 0 bytes, which ReadThread
     * ignores. When there is no connected socket it returns byte[1], which ReadThread reports as
     * an error. An IOException returns an empty array.
     */
    public byte[] receiveData(){
        byte[] dat = null;
        if (!closed&&(socket==null||socket.isClosed())){
            try {
                socket = new Socket(pileAddress()[0], Integer.parseInt(pileAddress()[1]));
                bufferedInputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(socket!=null&&socket.isConnected()){
            try {
                if (bufferedInputStream == null) {
                    bufferedInputStream = new BufferedInputStream(socket.getInputStream());
                }
                dat = new byte[bufferedInputStream.available()];
                bufferedInputStream.read(dat);
            } catch (IOException e) {
                e.printStackTrace();
                dat = new byte[0];
            }
        }else{
            dat = new byte[1];
        }
        return dat;
    }

    public void sendMessage(String message){
        AppLog.logInfoWithTag("aa","发送："+message);
        // println adds a line separator, and the text is encoded as GBK.
        output.println(message);
        output.flush();
    }

    /**
     * Sends one urgent byte. It returns true when the send throws, which is taken to mean the peer
     * has dropped.
     */
    private boolean isServiceChose(Socket socket) {
        boolean isClosed = false;
        try {
            socket.sendUrgentData(0);
            AppLog.logInfoWithTag("aa","服务器已连接");
        } catch (IOException e) {
            AppLog.logInfoWithTag("aa","服务器已断开");
            isClosed = true;
        }
        return isClosed;
    }

    public   void sendMessage(byte[] data){
        AppLog.logInfoWithTag("aa","发送16进制字符串："+CommandUtil.bytesToHexString(data));
        if(socket!=null&&socket.isConnected()){
            AppLog.logInfoWithTag("aa","不需要重连socket");
        }else{
            AppLog.logInfoWithTag("aa","重连socket");
        }
        // output is null until a connection succeeds, and then the data is dropped without any
        // notice.
        if (output == null) {
            return;
        }
        new SendThread(data).start();
        output.flush();
    }


    private class SendThread extends Thread{
        byte[] data = null;
        public SendThread(byte[] data) {
            this.data = data;
        }
        @Override
        public void run() {
            try {
                output.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * closed is set first so that ReadThread stops and receiveData makes no new connection.
     */
    public void closeSocket(){
        closed = true;
        try {
            output.close();
            socket.close();
        } catch (IOException e) {
            System.out.println("error" + e);
        }
    }


    public void setCallBack(ReceiveMessageCallback callBack){
        this.receiveMessageCallback = callBack;
    }

    private class ReadThread extends Thread{
        @Override
        public void run() {
            super.run();
            // While no callback is set, the loop spins without reading.
            while(!closed){
                if (receiveMessageCallback == null) {
                    continue;
                }
                byte[] inputData = receiveData();
                // Frames longer than 21 bytes count as pile messages; shorter non-empty ones,
                // including the byte[1] marker for no connection, go to the error callback.
                if(inputData.length>21){
                    AppLog.logInfoWithTag("aa","收到桩 "+CommandUtil.bytesToHexString(inputData));
                    receiveMessageCallback.getReceiveMessage(0,inputData,CommandUtil.bytesToHexString(inputData));
                }else if(inputData.length>0){
                    AppLog.logInfoWithTag("aa","收到桩 "+ Arrays.toString(inputData));
                    receiveMessageCallback.getReceiveMessageError(inputData);
                }
            }
        }
    }


    /**
     * The socket is closed here only when an input stream was created for it.
     */
    private void recycleResouce() {
        if(null != socket) {
            if(null != output) {
                output.close();
            }

            if(null != bufferedInputStream) {
                try {
                    bufferedInputStream.close();
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
