/*
 * Runs a client for a framed binary protocol over a non-blocking NIO SocketChannel. Each packet is
 * a 4-byte size, a version byte, a type byte and a body. connect starts a WebSocketConnector
 * thread that runs a selector loop. On connect, handle opens a writer thread, sends the handshake
 * and starts a 10-second ping timer. On read, processPackage rebuilds packets that arrive split
 * across reads or several to a read, using the shared rBuffer and the parse fields. notifyMessage
 * then posts finished packets to a main-looper Handler, which calls the ConnectionHandler.
 * failConnection and disconnect tear everything down under the same monitor as handle.
 */
package com.sobot.custom.socket.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sobot.custom.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ConcurrentModificationException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebSocket client over a non-blocking socket channel
 */
public class WebSocketConnection implements WebSocket {
    private final static boolean DEBUG = false;
    private final static String TAG = WebSocketConnection.class.getName();
    /**
     * client that will be in loop to send / receive messages from server
     */
    private WebSocketConnector mMainThred;
    /**
     * thread handles writing messages to websockets
     */
    protected HandlerThread mWriterThread;
    /**
     * Connection handler
     */
    protected Handler mMasterHandler;
    /**
     * Handler to Web Socket writer thread
     */
    protected WebSocketWriter mWriter;
    /**
     * WebSocket options
     */
    protected WebSocketOptions mOptions;
    /**
     * Web Sockets socket channel
     */
    protected SocketChannel mTransportChannel;
    /**
     * WebSockets selector
     */
    private static Selector selector;
    /**
     * Static, so every instance shares this one 2048-byte read buffer and the static selector.
     * Between reads it holds either nothing or leftover bytes compacted to the front.
     */
    private static ByteBuffer rBuffer = ByteBuffer.allocate(2048);
    /**
     * used to communicate with host container
     */
    private ConnectionHandler mWsHandler;
    private String mWsHost, mWsAuth;
    private int mWsPort;
    private boolean mActive;
    /**
     * Set true once the TCP connect finishes; only disconnect clears it again.
     */
    private boolean mPrevConnected;
    // accumulates the body of the packet being read
    private NoCopyByteArrayOutputStream out = new NoCopyByteArrayOutputStream();
    /**
     * True while a packet body spans more reads; totalSize then counts the body bytes still
     * missing.
     */
    private boolean isNeedMoreInfo = false;
    /**
     * Outside a split packet this is the declared size, which covers version, type and body but
     * not the 4 size bytes themselves.
     */
    private int totalSize = 0;
    /**
     * -1 means no header has been parsed for the packet being built; notifyMessage dispatches
     * nothing while version or type is -1.
     */
    private int version = -1;
    private int type = -1;
    /**
     * Set when a read held bytes past the end of one packet; handle then loops to process the
     * compacted leftover without clearing the buffer.
     */
    private boolean isSticky = false;
    /**
     * Set when fewer than 7 bytes were available for a header; the next read appends to them
     * instead of clearing.
     */
    private boolean isHalfHeader = false;
    private Timer heartTimer = null;
    private TimerTask heartTimerTask = null;
    /**
     * Pings sent since the last complete packet; notifyMessage resets it, and the timer fails the
     * connection once it reaches 3.
     */
    private int heartCount = 0;
    /**
     * Recent message ids, built with a limit of 100, used by notifyMessage to avoid forwarding a
     * repeated message twice.
     */
    private LimitQueue<String> receiveMsgQueue = new LimitQueue<String>(100);

    /**
     * Only builds the main-looper handler here; no socket or thread exists until connect.
     */
    public WebSocketConnection() {
        LogUtils.i("WebSocketConnection created");
        createHandler();
        mActive = false;
        mPrevConnected = false;
    }

    /**
     * Messages are silently dropped while mWriter is null, which is the case before the TCP
     * connect completes.
     */
    @Override
    public void sendTextMessage(int type, String payload) {
        if (mWriter != null) {
            mWriter.forward(new WebSocketMessage.TextMessage(type, payload));
        }
    }

    @Override
    public void sendPing() {
        if (mWriter != null) {
            mWriter.forward(new WebSocketMessage.Ping());
        }
    }

    public void sendClientHandshake() {
        if (mWriter != null) {
            mWriter.forward(new WebSocketMessage.ClientHandshake(mWsAuth));
        }
    }

    @Override
    public boolean isConnected() {
        // Goes by the channel alone, so it can be true before the handshake has been sent.
        return mTransportChannel != null && mTransportChannel.isConnected();
    }

    /**
     * Synchronized with handle and disconnect so parse state and channel fields are not torn down
     * mid-read. It can be called from the main handler, the heartbeat Timer thread or the
     * connector thread.
     */
    private synchronized void failConnection(int code, String reason) {
        LogUtils.i("fail connection [code = " + code + ", reason = " + reason);
        stopHeart();

        if (mWriter != null) {
            // Quit is queued and the writer thread joined before the channel is closed, so the
            // writer stops before its channel goes away.
            mWriter.forward(new WebSocketMessage.Quit());

            try {
                mWriterThread.join();
            } catch (InterruptedException e) {
            }
        } else {
            LogUtils.i("mWriter already NULL");
        }

        if (mTransportChannel != null) {
            try {
                mTransportChannel.close();
            } catch (IOException e) {
            }
            mTransportChannel = null;
        } else {
            LogUtils.i("mTransportChannel already NULL");
        }

        if (mMainThred != null) {
            // quit only clears the loop flag; the connector exits after its current select round.
            mMainThred.quit();
            mMainThred = null;
        }
        mActive = false;
        // Resets the parse state so a later connection starts by reading a fresh header.
        out.reset();
        ((Buffer) rBuffer).clear();
        isNeedMoreInfo = false;
        totalSize = 0;
        version = -1;
        type = -1;
        isSticky = false;
        onClose(code, reason);
        LogUtils.i("worker threads stopped");
    }

    @Override
    public void connect(String wsHost, int wsPort, String wsAuth, ConnectionHandler wsHandler) throws WebSocketException {
        connect(wsHost, wsPort, wsAuth, wsHandler, new WebSocketOptions());
    }

    @Override
    public void connect(String wsHost, int wsPort, String wsAuth, ConnectionHandler wsHandler, WebSocketOptions options) throws WebSocketException {
        // An open channel is torn down first, so the old session's handler receives onClose(1,
        // ...) before the new fields are stored.
        if (mTransportChannel != null && mTransportChannel.isConnected()) {
            LogUtils.i("already connected");
            disconnect();
        }

        mWsHost = wsHost;
        mWsPort = wsPort;
        mWsHandler = wsHandler;
        mWsAuth = wsAuth;
        // A copy is kept, so later changes to the caller's options object do not reach this
        // connection.
        mOptions = new WebSocketOptions(options);
        mActive = true;
        // Returns at once; the outcome arrives later as onOpen, or as onClose with code 2, from
        // the connector thread.
        mMainThred = new WebSocketConnector();
        mMainThred.start();
    }

    @Override
    public synchronized void disconnect() {
        if (mWriter != null) {
            mWriter.forward(new WebSocketMessage.Quit());
            try {
                mWriterThread.join();
            } catch (InterruptedException e) {
            }
        } else {
            LogUtils.i("mWriter already NULL");
        }
        stopHeart();
        if (mTransportChannel != null) {
            try {
                mTransportChannel.close();
            } catch (IOException e) {
            }
            mTransportChannel = null;
        } else {
            LogUtils.i("mTransportChannel already NULL");
        }
        if (mMainThred != null) {
            mMainThred.quit();
            mMainThred = null;
        }
        mActive = false;
        mPrevConnected = false;
        out.reset();
        ((Buffer) rBuffer).clear();
        isNeedMoreInfo = false;
        totalSize = 0;
        version = -1;
        type = -1;
        isSticky = false;
        // DO NOT Clear <mWsHandler>!!!
        if (mWsHandler != null) {
            mWsHandler.onClose(1, "socket normal close");
        }
    }

    private void onClose(int code, String reason) {
        if (mWsHandler != null) {
            mWsHandler.onClose(code, reason);
        } else {
            LogUtils.i("mWsHandler already NULL");
        }
    }

    protected void createHandler() {
        // Runs on the main thread. Text payloads from notifyMessage reach the ConnectionHandler
        // here, and the writer is also given this handler.
        mMasterHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof WebSocketMessage.TextMessage) {
                    WebSocketMessage.TextMessage textMessage = (WebSocketMessage.TextMessage) msg.obj;
                    if (mWsHandler != null) {
                        mWsHandler.onTextMessage(textMessage.mPayload);
                    } else {
                        LogUtils.i("could not call onTextMessage() .. handler already NULL");
                    }

                } else if (msg.obj instanceof WebSocketMessage.Pong) {
                    WebSocketMessage.Pong obj = (WebSocketMessage.Pong) msg.obj;
                    LogUtils.i("WebSockets Pong received");
                } else if (msg.obj instanceof WebSocketMessage.Close) {
                    WebSocketMessage.Close close = (WebSocketMessage.Close) msg.obj;
                    LogUtils.i("WebSockets Close received (" + close.mCode + " - " + close.mReason + ")");
                    // A close code of 1000 maps to 1; any other code, for example 1006, maps to 3.
                    int tavendoCloseCode = close.mCode == 1000 ? 1 : 3;
                    if (!mActive) {
                        // we've already sent DISCONNECT, so
                        // skip WebSockets
                        // closing handshake and close TCP
                        // from server side
                        try {
                            if (mTransportChannel != null) {
                                mTransportChannel.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                    onClose(tavendoCloseCode, close.mReason);
                } else if (msg.obj instanceof WebSocketMessage.ConnectionLost) {
                    WebSocketMessage.ConnectionLost obj = (WebSocketMessage.ConnectionLost) msg.obj;
                    failConnection(3, "WebSockets connection lost");
                } else if (msg.obj instanceof WebSocketMessage.Error) {
                    WebSocketMessage.Error error = (WebSocketMessage.Error) msg.obj;
                    failConnection(5,
                            "WebSockets internal error (" + error.mException.toString() + ")");
                } else if (msg.obj instanceof WebSocketMessage.ServerError) {
                    WebSocketMessage.ServerError error = (WebSocketMessage.ServerError) msg.obj;
                    failConnection(6,
                            "Server error " + error.mStatusCode + " (" + error.mStatusMessage + ")");
                } else {
                    // Objects that match none of the known message types go to the overridable
                    // hook below.
                    processAppMessage(msg.obj);
                }
            }
        };
    }

    /**
     * Empty here; subclasses override it to handle their own message objects.
     */
    protected void processAppMessage(Object message) {
    }

    protected void createWriter() {
        mWriterThread = new HandlerThread("WebSocketWriter");
        mWriterThread.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, and returns
        // null only if that thread is no longer alive.
        if (mWriterThread.getLooper() != null)
            mWriter = new WebSocketWriter(mWriterThread.getLooper(), mMasterHandler, mTransportChannel, mOptions);
        LogUtils.i("WS writer created and started");
    }

    /**
     * TCP客户端事件的集中处理器
     *
     * @param key SelectionKey
     */
    private synchronized void handle(SelectionKey key) throws IOException, CancelledKeyException {
        // Called by the connector for each selected key. A connect event sets up the session; a
        // read event feeds processPackage until no leftover packets remain.
        if (key.isConnectable()) {
            mTransportChannel = (SocketChannel) key.channel();
            if (mTransportChannel.isConnectionPending()) {
                //完成TCP连接建立
                mTransportChannel.finishConnect();
                LogUtils.i("connect success !");
                // Order matters: the writer must exist before sendClientHandshake, or the
                // handshake is dropped by the mWriter null check.
                if (mWsHandler != null) {
                    mWsHandler.onOpen();
                }
                //创建WebSocket写入线程
                createWriter();
                //发送ClientHandshake
                sendClientHandshake();
                mPrevConnected = true;
                //开启心跳线程
                startHeart();
                // Registering again with the same selector replaces the OP_CONNECT interest with
                // OP_READ.
                mTransportChannel.register(selector, SelectionKey.OP_READ);
            } else {
                failConnection(2, "Could not connect to WebSocket server");
                return;
            }
        } else if (key.isReadable()) {
            mTransportChannel = (SocketChannel) key.channel();
            do {
                // The buffer is cleared only when no leftover packet or partial header from the
                // last pass is waiting at its front.
                if (!isSticky && !isHalfHeader) {
                    ((Buffer) rBuffer).clear();
                }
                int position = rBuffer.position();
                // A non-blocking read may return 0; leftover bytes from a previous pass are still
                // processed.
                int count = mTransportChannel.read(rBuffer);
                if (count == -1) {
                    failConnection(3, "WebSockets connection lost");
                    return;
                } else {
                    // count becomes the total valid bytes, for example 10 leftover plus 40 read
                    // gives 50, and flip exposes exactly those.
                    count = count + position;
                }
                ((Buffer) rBuffer).flip();
                processPackage(count);
            } while (isSticky);
        }
    }


    /**
     * 半包，粘包处理
     * 消息格式{size(4字节),version(1字节),type(1字节),body(实际内容)}
     */
    private void processPackage(int count) throws IOException {
        // Handles three cases: a fresh header, the continuation of a split body, or extra bytes
        // after a complete packet. Body bytes build up in out until the packet is complete.
        isSticky = false;
        isHalfHeader = false;
        // A count of 0 parses nothing; only the final notifyMessage runs.
        if (count > 0) {
            if (!isNeedMoreInfo) {
                //判断是否满足最短长度
                if (count > 6) {
                    byte[] sizeBytes = new byte[4];
                    rBuffer.get(sizeBytes);
                    totalSize = Util.bytesToInt(sizeBytes, 0);
                    // Sizes below 2 would make the body length negative; the upper bound keeps
                    // totalSize + 4 from overflowing.
                    if (totalSize < 2 || totalSize > Integer.MAX_VALUE - 4) {
                        failConnection(6, "Server error invalid packet size (" + totalSize + ")");
                        return;
                    }
                    // Absolute gets at indices 4 and 5, since the relative get above has only
                    // advanced the position past the size bytes.
                    version = rBuffer.get(4);
                    type = rBuffer.get(5);
                    // Example: totalSize 100 (a 104-byte packet) with count 50 writes 44 body
                    // bytes and leaves 100 - 50 + 4 = 54 still missing.
                    if (totalSize + 4 > count) {//半包
                        //不够一条包
                        parserData(rBuffer.array(), 6, count - 6);
                        isNeedMoreInfo = true;
                        totalSize = totalSize - count + 4;
                    } else if ((totalSize + 4) == count) {//刚好一条
                        isNeedMoreInfo = false;
                        parserData(rBuffer.array(), 6, count - 6);
                        totalSize = 0;
                    } else {//粘包
                        isNeedMoreInfo = false;
                        parserData(rBuffer.array(), 6, totalSize - 2);
                        notifyMessage();
                        int temPosition = totalSize + 4;
                        ((Buffer) rBuffer).position(temPosition);
                        rBuffer.compact();
                        totalSize = 0;
                        isSticky = true;
                    }
                } else {
                    // Keeps the partial header at the start of the buffer so the next read appends to it.
                    rBuffer.compact();
                    isHalfHeader = true;
                }
            } else {
                // The continuation bytes start at index 0 because the buffer was cleared before
                // this read.
                if (totalSize > count) {
                    isNeedMoreInfo = true;
                    parserData(rBuffer.array(), 0, count);
                    totalSize -= count;
                } else if (totalSize == count) {
                    isNeedMoreInfo = false;
                    parserData(rBuffer.array(), 0, count);
                    totalSize = 0;
                } else {
                    // Example: 30 bytes missing with count 50 finishes the body with 30 bytes and
                    // keeps the other 20 as the start of the next packet.
                    isNeedMoreInfo = false;
                    parserData(rBuffer.array(), 0, totalSize);
                    notifyMessage();
                    int temPosition = totalSize;
                    ((Buffer) rBuffer).position(temPosition);
                    rBuffer.compact();
                    totalSize = 0;
                    isSticky = true;
                }
            }
        }
        // After a sticky split, this second call finds out already reset and does nothing.
        notifyMessage();
    }

    /**
     * 开启心跳定时器
     */
    private void startHeart() {
        // Cancels any earlier timer first, so reconnects never leave two ping timers running.
        stopHeart();
        heartTimer = new Timer();
        heartTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Three pings with no complete packet in between end the
                // connection on the fourth tick, roughly 40 seconds after the last packet.
                if (heartCount < 3) {
                    sendPing();
                    heartCount++;
                } else {
                    failConnection(3, "WebSockets connection lost");
                }
            }
        };
        // The first tick comes 10 seconds after the start, then one every 10 seconds.
        heartTimer.schedule(heartTimerTask, 1000 * 10, 1000 * 10);
        LogUtils.i("WS SocketHeartThread created and started");
    }

    /**
     * 停止心跳定时器
     */
    private void stopHeart() {
        // Also safe to call from inside the timer's own task, as failConnection does; Timer.cancel
        // stops further runs.
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
        if (heartTimerTask != null) {
            heartTimerTask.cancel();
            heartTimerTask = null;
        }
        heartCount = 0;
    }

    //数据转换成最终解析内容
    private void parserData(byte[] tempData, int tempSize, int length) throws IOException {
        // Appends raw body bytes to out; the text is decoded only once the packet is complete.
        out.write(tempData, tempSize, length);
        out.flush();
    }

    private void notifyMessage() {
        String tempText = out.toString();
        int currentPacketVer = version;
        int currentPacketType = type;
        // Dispatches only a finished packet with non-empty text and a parsed header. It then
        // resets out, the header fields and the ping count, so any such packet counts as proof the
        // link is alive.
        if (!TextUtils.isEmpty(tempText) && !isNeedMoreInfo && currentPacketVer != -1 && currentPacketType != -1) {
            out.reset();
            version = -1;
            type = -1;
            heartCount = 0;

            if (currentPacketType == WebSocketMessage.TYPE_HEARTBEAT) {
                //收到PING包
            } else if (currentPacketType == WebSocketMessage.TYPE_MESSAGE) {
                String msgId = Util.getMsgId(tempText);
                int msgType = Util.getMsgType(tempText);
                // A message with an id goes to the handler only if its id is not among the recent
                // ones, or if its type is 0x94 or 0x97. A receipt is sent for every id either way.
                if (!TextUtils.isEmpty(msgId)) {
                    //判断接读取写数据  如果已经读取过 则只回执 如果没有读取过则正常发送
                    if (receiveMsgQueue.indexOf(msgId) == -1 || msgType == 0x94 || msgType == 0x97) {
                        receiveMsgQueue.offer(msgId);
                        Message msg = mMasterHandler.obtainMessage();
                        msg.obj = new WebSocketMessage.TextMessage(tempText);
                        mMasterHandler.sendMessage(msg);
                    }

                    String receipt = Util.createReceipt(msgId);
                    if (!TextUtils.isEmpty(receipt)) {
                        LogUtils.i("发送回执：" + receipt);
                        sendTextMessage(WebSocketMessage.TYPE_RECEIPT, receipt);
                    }
                } else {
                    // Messages without an id bypass deduplication and are never acknowledged.
                    Message msg = mMasterHandler.obtainMessage();
                    msg.obj = new WebSocketMessage.TextMessage(tempText);
                    mMasterHandler.sendMessage(msg);
                }
            } else if (currentPacketType == WebSocketMessage.TYPE_RECEIPT) {
                //收到回执
                LogUtils.i("消息回执：" + tempText);
            }
        }
    }

    /**
     * Owns one connection attempt: it opens the channel and selector, then loops on select,
     * passing each ready key to handle.
     */
    private class WebSocketConnector extends Thread {

        private boolean isrunning = true;

        /**
         * Only ends the loop between select rounds; a blocked select is not woken by this.
         */
        public void quit() {
            isrunning = false;
        }

        @Override
        public void run() {
            // Runs on its own thread; handle and failConnection are reached from here under the
            // connection monitor.
            Thread.currentThread().setName("WebSocketConnector");
            SocketChannel channel = null;
            SelectionKey ckey = null;
            Selector ownSelector = null;
            try {
                //初始化Socket
                channel = SocketChannel.open();
                channel.socket().setTcpNoDelay(true);
                channel.socket().setKeepAlive(true);
                channel.socket().setSoTimeout(5000);
                // Non-blocking mode is required before registering with a selector.
                channel.configureBlocking(false);
                // 创建一个选择器
                selector = ownSelector = Selector.open();
                //将关心的事在channel上登记
                ckey = channel.register(selector, SelectionKey.OP_CONNECT);
                //连接服务器地址
                channel.connect(new InetSocketAddress(mWsHost, mWsPort));
                // Each pass blocks in select, handles every ready key, then clears the selected
                // set so keys are not handled again.
                while (isrunning) {
                    try {
                        //选择一组键，其相应的通道已为I/O操作准备就绪
                        selector.select();
                        //获得当前准备I/O操作的通道的key
                        Set<SelectionKey> keys = selector.selectedKeys();
                        for (SelectionKey key : keys) {
                            //选中某个SelectionKey所对应的Channel并根据key当前感兴趣的事件进行类型区分操作
                            handle(key);
                        }
                        //清除已选的任何相关的key
                        keys.clear();
                    } catch (CancelledKeyException e) {
                        // A key cancelled by a channel close in failConnection or disconnect ends
                        // the loop here.
                        LogUtils.i("重连错误 CancelledKeyException");
                        break;
                    } catch (ConcurrentModificationException e) {
                        break;
                    }

                }
            } catch (Throwable e) {
                // 关闭
                if (mTransportChannel != null) {
                    try {
                        mTransportChannel.close();
                    } catch (IOException e1) {
                    }
                    mTransportChannel = null;
                } else {
                    LogUtils.i("mTransportChannel already NULL");
                }
                // Any other failure, including a refused connect, closes the channel, cancels its
                // key and reports close code 2 with the exception message.
                if (ckey != null) {
                    ckey.cancel();
                }
                Util.closeQuietly(channel);
                failConnection(2, e.getMessage());
            } finally {
                // Closes only the selector this thread opened, even if the static field now points
                // to a newer connector's selector.
                quit();
                if (ownSelector != null) {
                    try {
                        ownSelector.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

}
