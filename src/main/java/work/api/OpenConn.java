/*
 * Runs the game's HTTP exchanges with its account server and drives the screens and splash logo
 * that show the results. Each constructor sets the URL, method and host and then starts a worker
 * thread that runs test(). That loop opens the connection (through a WAP proxy when netMode says
 * so), sends the request, reads the whole body as UTF-8 and passes it to receiveMessage. GET
 * replies are lines of name=value pairs that set UserId and UserKey. POST replies are XML that
 * GetXmlData flattens into the shared static m_Var list and then dispatches by msgType to the
 * balance, recharge and record screens. The static XML builders make the POST bodies, and
 * InitLogoImg must run before drawDreamLogo can animate the logos it loads.
 */
package work.api;

import base.tool.Utils;
import base.utils.MyInteger;
import base.utils.MyString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.business.BusinessTwo;
import work.business.PacketProcess;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.OnCustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Acts as its own MessageHandler: every constructor sets handler to this, so replies read by the
 * worker thread come back into receiveMessage on the same object.
 */
public class OpenConn implements Runnable,MessageHandler {
    // 0=cmnet 1=cmwap
    private static final int HTTP_CMNET = 0;
    private static final int HTTP_CMWAP = 1;
    /**
     * Prefix put in front of the request path whenever the proxy route is taken; the real target
     * host then travels in the X-Online-Host header.
     */
    public final static String proxy = "http://10.0.0.172:80";

    public static String CpnId;
    /**
     * Size of the read buffer used when copying a response body; it does not limit the total
     * length, because reading loops until end of stream.
     */
    public static int MAX_MESSAGE_LEN = 512;
    public static int TYPE_GET = 0;
    public static int TYPE_POST = 1;
    private String url = "";
    private String request = "";
    /**
     * TYPE_GET or TYPE_POST; test() uses it to pick the HTTP method, decide whether a body is
     * written, and tag the reply passed to receiveMessage.
     */
    private int type = TYPE_GET;
    private Thread thread = null;
    private HttpConnection conn = null;
    /**
     * Checked by the loop in test(); close() clears it, which ends the worker after its current
     * pass.
     */
    private boolean running = false;
    public static String UserId = "";
    public static String UserKey = "";
    private boolean isSecond = true;


    /**
     * Value sent as X-Online-Host on the proxy route; the constructors overwrite it, and
     * sendHttpGet(false) appends it straight after the proxy prefix instead.
     */
    public String host = "gmp.i139.cn";
    /**
     * Values (the text after '=') of every line of the last GET reply, filled by GetUserID; index
     * 0 is the status, and 2 and 3 feed UserId and UserKey.
     */
    public static String[] Key = null;
    public static Image logo0, logo1, logo2, logo3, logo4, logo5, logo6, logo7, bg, back;
    public static long SessionTime;
    private MessageHandler handler;
    /**
     * Fixed to the proxy mode here, so test() takes the proxy branch unless this field is changed.
     */
    private int netMode = OpenConn.HTTP_CMWAP;// 0=cmnet 1=cmwap
    /**
     * Header names and values kept in fields so test() can reuse them on every request.
     */
    private String con_Type = "Content-Type";
    private String host_str = "X-Online-Host";
    private String type_v = "application/octet-stream";
    private String con_len = "Content-Length";
    private String con_str = "Connection";
    private String colse = "close";
    private String con_open = "http://10.0.0.172:80/";

    public static String TEST="11";

    /**
     * cpid, cpserver_id and channle are inserted both into the fallback login URL in test() and
     * into the XML request bodies.
     */
    public static int cpid = 0;
    public static String cpserver_id = "YOUR_CP_SERVICE_ID";
    public static String channle = "YOUR_CHANNEL_ID";

    /**
     * Filled by InitLogoImg with 39 images taken three at a time as animation frames; some slots
     * are null on purpose.
     */
    public static Vector VecImg = null;


    public static boolean m_drawLast = false;
    public static Image last = null;
    public static boolean m_pause = false;
    public static boolean m_storeTip;
    public static byte m_Type;
    /**
     * Incremented once per GET reply handled in receiveMessage.
     */
    public static int m_time = 0;


    /**
     * GET request to the default host. It records the start time in baimingdang, then starts the
     * worker; thread is always null on a fresh object, so exactly one thread starts, and only
     * after every field it reads has been set.
     */
    public OpenConn(String url) {
        this.url = url;
        type = TYPE_GET;
        host = "gmp.i139.cn";
        handler = this;
        running = true;
        baimingdang = System.currentTimeMillis();
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * The byte argument is not read: the request is always a GET, and it goes to the alternate
     * host set below.
     */
    public OpenConn(String url, byte type) {
        this.url = url;
        this.type = TYPE_GET;
        host = "203.0.113.31:8888";
        handler = this;
        running = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * POST of request to the alternate host; setConnectNowTime(true, false) flags the canvas as
     * busy, and receiveMessage clears that flag when the reply arrives.
     */
    public OpenConn(String url, String request) {
        MyGameCanvas.setConnectNowTime(true, false);
        this.url = url;
        this.type = TYPE_POST;
        host = "203.0.113.31:8888";
        this.request = request;
        running = true;
        handler = this;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Same as the three-argument POST constructor, but the caller chooses the host written to
     * X-Online-Host.
     */
    public OpenConn(String nhost, String url, String request) {
        MyGameCanvas.setConnectNowTime(true, false);
        this.url = url;
        this.type = TYPE_POST;
        host = nhost;
        this.request = request;
        running = true;
        handler = this;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    // 关闭连接
    public void close() {
        // Only clears state: the worker loop stops at its next check of running, and conn is
        // simply dropped here rather than closed.
        running = false;
        conn = null;
        thread = null;
    }

    /**
     * Worker body, one request per pass. A successful pass ends inside receiveMessage, which calls
     * close(), and any exception is caught at the bottom, which also stops the loop; so in
     * practice the loop runs once per reply or per failure.
     */
    public void test() {
        while (running) {
            InputStream is = null;
            OutputStream os = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;
            String ret = null;

            try {
                // Computed for both methods so that Content-Length can be sent; a GET has an empty
                // request, so its length is 0.
                byte[] byteRequest = this.request.getBytes();
                try {
                    // Direct mode opens the URL as given; the proxy mode prepends the proxy prefix
                    // and names the real host in X-Online-Host.
                    if (this.netMode == HTTP_CMNET) {
                        conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
                    } else {
                        conn = (HttpConnection) Connector.open(proxy + url, Connector.READ_WRITE, true);


                        conn.setRequestProperty(host_str, host);

                    }
                } catch (Exception e) {
                    // Shown when the connection cannot be opened, which happens for example when
                    // the user denies network access; it tells the player to restart the game and
                    // allow access for this session.
                    CtrlManager.getInstance().MessageBox("网络选择错误，请关闭游戏。重新进入后请选择'*2是，仅限本次会话*0'",
                            0);
                }
                // POST / GET
                if (this.type == TYPE_GET) {
                    conn.setRequestMethod(HttpConnection.GET);

                } else {
                    conn.setRequestMethod(HttpConnection.POST);

                }

                conn.setRequestProperty(con_Type, type_v);
                // byteRequest comes from String.getBytes, so the else branch is only a fallback.
                if (byteRequest != null) {
                    conn.setRequestProperty(con_len, "" + String.valueOf(byteRequest.length));
                } else
                    conn.setRequestProperty(con_len, "0");

                conn.setRequestProperty(con_str, colse);
                // For a POST the body must be written before getResponseCode below, because asking
                // for the response code sends the request.
                if (type == TYPE_POST) {
                    os = conn.openOutputStream();
                    os.write(byteRequest);
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }

                byteRequest = null;

                // Some gateways answer a first GET with a WML page instead of the real reply; in
                // that case the connection is reopened on the login URL built from cpid,
                // cpserver_id and channle.
                if (type == TYPE_GET) {
                    String s = conn.getHeaderField("Content-Type");
                    if (s != null && s.indexOf("text/vnd.wap.wml") != -1) {
                        conn.close();
                        conn = null;
                        conn = (HttpConnection) Connector
                                .open("http://10.0.0.172:80/bizcontrol/LoginOnlineGame?sender=511"
                                        + "&cpId=" + cpid + "&cpServiceId=" + cpserver_id
                                        +
                                        "&fid=" + channle, Connector.READ, true);
                        conn.setRequestProperty("X-Online-Host", "plaza.cmgame.com:18080");
                        s = conn.getHeaderField("Content-Type");
                    }
                }

                int rc;
                // If reading the status fails, the same login URL is tried once; a second failure
                // is caught by the outer handler, which stops the loop.
                try {
                    rc = conn.getResponseCode();
                } catch (Exception e) {
                    conn.close();
                    conn = null;
                    conn = (HttpConnection) Connector
                            .open("http://10.0.0.172:80/bizcontrol/LoginOnlineGame?sender=511"
                                    + "&cpId=" + cpid + "&cpServiceId=" + cpserver_id + "&fid=" +
                                    channle, Connector.READ, true);
                    conn.setRequestProperty("X-Online-Host", "plaza.cmgame.com:18080");
                    rc = conn.getResponseCode();
                }
                // A Location containing ':' is taken as an absolute URL, and any other value is
                // appended to the current path. The exception that follows ends this pass, and the
                // catch stops the loop.
                if (rc == HttpConnection.HTTP_MOVED_PERM) {
                    String s1 = conn.getHeaderField("Location");
                    if (s1.indexOf(":") >= 0)
                        url = s1;
                    else
                        url += "/" + conn.getHeaderField("Location");
                    conn.close();
                    conn = null;
                    throw new Exception("redirect " + url);
                }
                // Any status other than 200 is turned into an exception, so the catch below logs
                // it and stops the worker.
                if (rc != HttpConnection.HTTP_OK) {
                    conn.close();
                    conn = null;
                    throw new Exception("error Code:" + rc);
                }
                // 返回信息
                is = conn.openInputStream();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                // The body is copied in MAX_MESSAGE_LEN chunks until read returns -1, then decoded
                // as UTF-8 in one piece, so multi-byte characters split across chunks still decode
                // correctly.
                byte buf[] = new byte[MAX_MESSAGE_LEN];
                int len;
                while ((len = is.read(buf)) != -1)
                    dos.write(buf, 0, len);
                byte[] datas = bos.toByteArray();
                try {
                    is.close();
                    conn.close();
                } catch (IOException ioe) {
                }
                ret = new String(datas, "UTF-8");
                // For this class handler is this, so control goes to receiveMessage, which also
                // calls close() and so ends the loop.
                handler.receiveMessage(ret, type);
            } catch (Exception e) {
                System.out.println("chma--MINIHttp_run-->" + e.toString());
                close();
                running = false;
            }
        }
    }

    // thread to get data
    @Override
    public void run() {
        test();
    }

    public static boolean m_Seach1 = false;
    public static boolean m_Seach2 = false;
    public static boolean isHaveMonmoney = false;
    public static long baimingdang = 0;

    /**
     * Alternate GET path with two URL forms: true puts the host in X-Online-Host, false appends
     * the host to the proxy prefix. Failures go to handler.connectFail, and the streams are closed
     * in finally.
     */
    private void sendHttpGet(boolean type) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        long nTimeOut = 0;
        try {
            if (type)
            {
                // 方法一
                conn = (HttpConnection) Connector.open(proxy + url);

                conn.setRequestProperty("X-Online-Host", host);
            }
            // 方法2
            else {
                conn = (HttpConnection) Connector.open(proxy + host + url);
            }
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setRequestProperty("Accept", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            String s = conn.getHeaderField("Content-Type");
            if (s != null && s.indexOf("text/vnd.wap.wml") != -1) {
                conn.close();
                conn = null;
                conn = (HttpConnection) Connector
                        .open(
                                "http://10.0.0.172:80/bizcontrol/LoginOnlineGame?sender=511"
                                        + "&cpId=YOUR_CP_ID&cpServiceId=YOUR_SERVICE_ID&fid=1000",
                                Connector.READ, true);
                conn.setRequestProperty("X-Online-Host", "gmp.i139.cn");
                s = conn.getHeaderField("Content-Type");
            }
            // 已发送请求，检查超时
            nTimeOut = System.currentTimeMillis();
            // Asking for the response code sends the request; any status other than 200 is
            // reported with that status as the error code.
            int rc = conn.getResponseCode();
            if (rc != HttpConnection.HTTP_OK) {
                handler.connectFail(rc, "访问错误！");
            } else {
                is = conn.openInputStream();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                byte buf[] = new byte[MAX_MESSAGE_LEN];
                int len;
                while ((len = is.read(buf)) != -1) {
                    dos.write(buf, 0, len);
                }
                byte[] datas = bos.toByteArray();
                String ret = new String(datas, "UTF-8");
                handler.receiveMessage(ret, TYPE_GET);
            }
        } catch (IOException e) {
            handler.connectFail(TYPE_GET, "erro" + e);
        } finally {
            // Resets m_Type before closing the three streams, then always calls close() so that
            // the object's worker state is cleared.
            if (conn != null) {
                try {
                    m_Type = 0;
                    is.close();
                    bos.close();
                    dos.close();
                } catch (IOException e) {
                    handler.connectFail(TYPE_GET, "erro" + e);
                }
            }
            close();
        }
        // 如果超时则向另一个服务器发送地址
        if (System.currentTimeMillis() - nTimeOut > 60000L) {
            sendHttpGet(false);
            return;
        }
    }



    /**
     * Direct POST of request with an XML content type and Keep-Alive. Only a 200 reply is read and
     * handed to receiveMessage as TYPE_POST; IO errors go to connectFail, and other exceptions are
     * ignored.
     */
    private void sendHttpPost() {
        InputStream is = null;
        OutputStream os = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            byte[] byteRequest = this.request.getBytes();
            System.out.println("p0st:" + url);
            // Opens url as given, with no proxy prefix, even though an X-Online-Host header is set
            // below.
            conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-Online-Host", "203.0.113.31");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/xml");
            conn.setRequestProperty("Content-Length", String.valueOf(byteRequest.length));

            os = conn.openOutputStream();
            os.write(byteRequest);
            // Reading the status sends the written body; on a status other than 200 the method
            // returns early, and the finally block still runs.
            int rc = conn.getResponseCode();
            if (rc != HttpConnection.HTTP_OK) {
                handler.connectFail(rc, "访问错误！");
                return;
            }

            String contentType = conn.getHeaderField("Content-Type");
            is = conn.openInputStream();
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            byte buf[] = new byte[MAX_MESSAGE_LEN];
            int len;

            while ((len = is.read(buf)) != -1) {
                dos.write(buf, 0, len);
            }
            byte[] datas = bos.toByteArray();
            String ret = new String(datas, "UTF-8");
            handler.receiveMessage(ret, TYPE_POST);

        } catch (IOException e) {
            handler.connectFail(TYPE_POST, "erro" + e);
        } catch (Exception e) {
        }

        finally {
            // The streams are closed in a fixed order inside one try, so if an earlier close
            // throws, the later ones are skipped.
            if (conn != null) {
                try {
                    bos.close();
                    dos.close();
                    is.close();
                    os.close();
                    conn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the transIDO element from a fixed prefix, the 14-digit timestamp from currentDate(3),
     * and 100000 plus Utils.RandGet(899999), so that each request carries a different transaction
     * id.
     */
    public static String transId() {
        String mtime = "" + currentDate(3);
        int a = 100000 + Utils.RandGet(899999);
        mtime += a;

        StringBuffer sb = new StringBuffer();
        sb.append("<transIDO>YOUR_CP_ID").append(mtime).append("</transIDO>\n");
        mtime = null;
        return sb.toString();
    }

    /**
     * Charge-up request for an amount of Money. The service id is built from the amount and padded
     * to the same width: Money=5 gives "400120005000", 15 gives "400120015000" and 100 gives
     * "400120100000".
     */
    public static String XmlChargeUp(int Money) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>\n");
        sb.append("<request>\n");
        sb.append("<msgType>").append("ChargeUpReq").append("</msgType>\n");
        sb.append("<sender>").append("511").append("</sender>\n");// 交易发起方代码
        sb.append("<userIdType>").append("3").append("</userIdType>\n");// 用户标识类型
        sb.append("<userLabel>").append(OpenConn.UserId).append("</userLabel>\n");// 用户标识
        sb
                .append("<channelId>").append(channle).append("</channelId>\n");// 内容分发方代码
        sb.append("<cpId>").append(cpid).append("</cpId>\n");// 商户代码
        String serviceId = "";
        // One-digit amounts need an extra "0", and 100 drops one "0" from the prefix; in all three
        // cases the id is 12 characters long.
        if (Money < 10) {
            String zero = "0";
            serviceId = ("4001200" + zero + Money + "000");
        } else if (Money == 100) {
            serviceId = ("400120" + Money + "000");
        } else {
            serviceId = ("4001200" + Money + "000");
        }
        sb.append("<cpServiceId>").append(serviceId).append("</cpServiceId>\n")// 商户服务代码
                .append(transId());
        sb.append("<versionId>").append(Const.ClientVecStr).append("</versionId>\n");
        sb.append("</request>\n");
        return sb.toString();
    }

    // 帐务管理
    public static String XmlQueryBalanceReq() {
        // Balance query for UserId; its reply has msgType QueryBalanceResp, and GetXmlData hands
        // that reply to AccountQuery or stores it in MonMoney.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>\n");
        sb.append("<request>\n");
        sb.append("<msgType>").append("QueryBalanceReq").append("</msgType>\n");
        sb.append("<sender>").append("511").append("</sender>\n");// 交易发起方代码
        sb.append("<userIdType>").append("3").append("</userIdType>\n");// 用户标识类型
        sb.append("<userLabel>").append(OpenConn.UserId).append("</userLabel>\n");// 用户标识
        sb
                .append("<channelId>").append(channle).append("</channelId>\n");// 内容分发方代码
        sb.append(transId());
        sb.append("<versionId>").append(Const.ClientVecStr).append("</versionId>\n");
        sb.append("</request>\n");
        return sb.toString();
    }

    /**
     * The queryType is fixed at 7. dateEnd goes into queryMonth and dateStart into queryRange, so
     * the argument names do not match the tags they fill.
     */
    public static String XmlQueryChargeUpRecord(int dateStart, String dateEnd) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>\n");
        sb.append("<request>\n");
        sb.append("<msgType>").append("QueryConsumeRecordReq").append("</msgType>\n");
        sb.append("<queryType>").append("7").append("</queryType>\n");
        sb.append("<sender>").append("511").append("</sender>\n");
        sb
                .append("<channelId>").append(channle).append("</channelId>\n");// 内容分发方代码
        sb.append("<userIdType>").append("3").append("</userIdType>\n");
        sb.append("<userLabel>").append(OpenConn.UserId).append("</userLabel>\n");
        sb.append("<queryMonth>").append(dateEnd).append("</queryMonth>\n");
        sb.append("<queryRange>").append(dateStart).append("</queryRange>\n");
        sb.append("<payType>").append("3").append("</payType>\n");// 支付方式
        sb.append("<cpServiceId>").append(cpserver_id).append("</cpServiceId>\n");
        sb.append("<packageId></packageId>\n");

        sb.append("<cpId>").append(cpid).append("</cpId>\n");
        sb.append("</request>\n");
        return sb.toString();
    }

    /**
     * Same layout as XmlQueryChargeUpRecord, but the caller supplies queryType, and cpId is a
     * fixed literal rather than cpid.
     */
    public static String XmlQueryConsumeList(int dateStart, String queryMonth, String queryType) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>\n");
        sb.append("<request>\n");
        sb.append("<msgType>").append("QueryConsumeRecordReq").append("</msgType>\n");
        sb.append("<queryType>").append(queryType).append("</queryType>\n");
        sb.append("<sender>").append("511").append("</sender>\n");
        sb
                .append("<channelId>").append(channle).append("</channelId>\n");// 内容分发方代码
        sb.append("<userIdType>").append("3").append("</userIdType>\n");
        sb.append("<userLabel>").append(OpenConn.UserId).append("</userLabel>\n");
        sb.append("<queryMonth>").append(queryMonth).append("</queryMonth>\n");
        sb.append("<queryRange>").append(dateStart).append("</queryRange>\n");
        sb.append("<payType>").append("3").append("</payType>\n");// 支付方式
        sb.append("<cpServiceId>").append(cpserver_id).append("</cpServiceId>\n");
        sb.append("<packageId></packageId>\n");

        sb.append("<cpId>").append("YOUR_CP_ID").append("</cpId>\n");
        sb.append("</request>\n");
        return sb.toString();
    }

    // 返回某个变量
    public String ReturnMvarStr(String str) {
        // Looks up a tag name in m_Var and returns the element after it, which is that tag's text
        // because GetXmlData stores names and texts in document order. If there is no match the
        // result is "", and the first match wins when a name repeats.
        String getBack = "";
        for (int i = 0; i < m_Var.size(); i++) {
            if (((String) m_Var.elementAt(i)).equals(str)) {
                getBack = (String) m_Var.elementAt(i + 1);
                break;
            }
        }
        return getBack;
    }

    /**
     * Treats the first parsed value as a date when it splits on '-' into three parts and the first
     * part divided by 100 equals 20 (a year from 2000 to 2099). On success it also stores the
     * parts in SysTime; otherwise it returns null.
     */
    public String[] ReturnSysTime() {
        String[] getBack = Utils.splitString((String) m_Var.elementAt(0), "-");
        if (getBack.length == 3) {
            if (Integer.parseInt(getBack[0]) / 100 == 20) {
                SysTime = getBack;
            } else
                getBack = null;
        } else
            getBack = null;
        return getBack;
    }

    /**
     * Server date as year, month and day strings; accountTypeLeftCtrl prefers this over the phone
     * clock when it is set.
     */
    public static String[] SysTime = null;

    // 返回数组串
    public Vector ReturnMvarStr(String[] str) {
        // Builds one row per record from the keys in str, in the order they appear in m_Var; a row
        // is closed when the last key is matched. Rows are inserted at index 0, so the result
        // lists records in reverse document order.
        Vector vec = new Vector();
        String getBack = "";
        String add = "";
        Vector vec2 = new Vector();
        for (int i = 0; i < m_Var.size(); i++) {
            add = " ";
            for (int j = 0; j < str.length; j++) {
                if (((String) m_Var.elementAt(i)).equals(str[j])) {
                    // Suffix rules: the last key ends the row with "_", payValue adds "点_", and
                    // toolsName adds a fixed quantity label. Other keys keep the " " set at the
                    // top of the loop, and point adds a "充值" prefix. Example: with keys {date,
                    // point}, the values D and 50 give the row ["D ", "充值50_"].
                    if (j == (str.length - 1))
                        add = "_";
                    if (str[j].equals("payValue"))
                        add = "点_";
                    if (str[j].equals("toolsName"))
                        add = "  数量:1  ";
                    if (str[j].equals("point")) {
                        getBack = "充值";
                    }
                    // A value equal to "channelName" is skipped, along with any row close that
                    // depended on it.
                    if (((String) m_Var.elementAt(i + 1)).equals("channelName"))
                        ;
                    else {
                        vec2.addElement(getBack + (String) m_Var.elementAt(i + 1) + add);
                        getBack = "";
                        add = "";
                        if (j == (str.length - 1)) {
                            vec.insertElementAt(vec2, 0);
                            vec2 = new Vector();
                        }
                    }
                }
            }
        }

        return vec;
    }

    /**
     * Flattened parse of the last POST reply: tag names and non-blank trimmed texts in document
     * order. It is static, so every parse replaces it for all instances.
     */
    public static Vector m_Var = null;

    /**
     * Parses the XML into m_Var, then decides what to do with it. A date reply only updates
     * SysTime and returns null. A non-zero hRet returns m_Var unchanged. A successful reply is
     * routed by msgType to a screen update and returns m_Var.
     */
    public Vector GetXmlData(String str) {
        // 获取所有的 Var
        try {
            m_Var = new Vector();

            KXmlParser KXml = new KXmlParser();

            int eventType = KXml.getEventType();

            ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("UTF-8"));

            KXml.setInput(bis, "UTF-8");
            while (true) {
                // The event type is read before input is set and then advanced with next() at the
                // end of each pass; parse errors end the loop silently and leave whatever was
                // collected so far.
                if (eventType == KXmlParser.END_DOCUMENT) {
                    break;
                } else if (eventType == KXmlParser.TEXT) {
                    if (!KXml.getText().trim().equals(""))
                        m_Var.addElement(KXml.getText().trim());
                } else if (eventType == KXmlParser.START_TAG) {
                    m_Var.addElement(KXml.getName().trim());
                }
                eventType = KXml.next();
            }

        } catch (Exception ee) {
        }

        // 获取完所有的 Var开始解析
        Vector getBack = null;
        Vector m_vec = null;

        String s = null;
        // 先判断时间
        String[] temp = ReturnSysTime();
        if (temp != null)
            OpenConn.SysTime = temp;
        else if (!ReturnMvarStr("hRet").equals("0"))
            getBack = m_Var;
        else {
            StringBuffer sb = new StringBuffer();
            s = ReturnMvarStr("msgType");
            // While isHaveMonmoney is false the balance is shown on screen 702; otherwise it is
            // stored quietly in MonMoney and the flag is reset, so the next reply is shown again.
            if (s.equals("QueryBalanceResp")) {
                if (isHaveMonmoney == false)
                    AccountQuery(ReturnMvarStr("point"));// 点数查询
                else {
                    s = ReturnMvarStr("point");
                    // substring(0, length) is the whole string, so this parses the full point
                    // text; a value that is not a number throws NumberFormatException out of this
                    // method.
                    OpenConn.MonMoney = Integer.parseInt(s.substring(0, s.length()));
                    isHaveMonmoney = false;
                }
            } else if (s.equals("ChargeUpResp")) {
                AccountRecharge(); // 充值查询
                PacketProcess.getInstance().createPacket(1615,
                        new MyString(ReturnMvarStr("balance")));
            } else if (s.equals("QueryChargeResp") || s.equals("QueryConsumeRecordResp")) {
                // Both record replies open screen 702 and fill its text control with rows built by
                // ReturnMvarStr; only the keys they extract differ.
                OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance().openCtrl(702);
                cs.titleCtrl("查询记录", Const.button_str[0], Const.button_str[1]);

                if (s.equals("QueryChargeResp")) {
                    String[] str1 = {"date", "point"};
                    m_vec = ReturnMvarStr(str1);
                    for (int i = 0; i < m_vec.size(); i++) {
                        Vector vecr = (Vector) m_vec.elementAt(i);
                        for (int j = 0; j < vecr.size(); j++) {
                            Utils.AppendStr(sb, (String) vecr.elementAt(j));
                        }
                    }
                } else {
                    String[] str1 = {"date", "toolsName", "payValue"};
                    m_vec = ReturnMvarStr(str1);
                    for (int i = 0; i < m_vec.size(); i++) {
                        Vector vecr = (Vector) m_vec.elementAt(i);
                        for (int j = 0; j < vecr.size(); j++)
                            Utils.AppendStr(sb, (String) vecr.elementAt(j));
                    }
                }
                // If no rows were produced, a "no records" line is shown so the text control is
                // never left empty.
                if (sb.toString().trim().equals(""))
                    Utils.AppendStr(sb, "当前查询没有记录");

                ((work.ui.TextEx) cs.getCtrl(1)).clean();
                ((work.ui.TextEx) cs.getCtrl(1)).addContent(sb.toString());
                ((work.ui.TextEx) cs.getCtrl(1)).setWH(0,
                        ((work.ui.TextEx) cs.getCtrl(1)).getTotalHeight());
                // The text control is resized to its full content height, and the window height is
                // set to that height plus its y offset so that the whole text fits.
                short py = ((work.ui.TextEx) cs.getCtrl(1)).py;
                cs.wnd_height = ((work.ui.TextEx) cs.getCtrl(1)).height + py;
            }
            getBack = m_Var;
        }

        return getBack;
    }

    // 获取用户标识
    public void GetUserID(String[] id) {
        // Keeps the text after the first '=' of each line; a line with no '=' gives indexOf -1 and
        // so is kept whole. Example: "uid=abc" becomes "abc".
        Key = new String[id.length];
        for (int index = 0; index < id.length; index++) {
            int length = id[index].indexOf("=");
            Key[index] = id[index].substring(length + 1, id[index].length());
        }

        try {
            // When the status is "1" the user id and key are taken from entries 2 and 3 and a
            // getDate POST is started. Fewer than four entries throws
            // ArrayIndexOutOfBoundsException, which is caught so nothing is set.
            if (Key[0].equals("1")) {
                UserId = Key[2];
                UserKey = Key[3];
                new OpenConn("/CshdOnlineGame/getDate", "");
                MyGameCanvas.setConnectNowTime(false, false);
                System.out.println("OpenConn.UserKey"+OpenConn.UserId+"OpenConn.UserKey"+OpenConn.UserKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Point balance kept on the client; AccountRecharge adds to it and a quiet QueryBalanceResp
     * overwrites it.
     */
    public static int MonMoney = 0; // 账号点数

    /**
     * Called from the worker thread. GET replies are parsed as lines of name=value pairs and POST
     * replies as XML; both then close this connection and clear the canvas busy flag set by the
     * POST constructors.
     */
    @Override
    public void receiveMessage(String ret, int type) {

        if (type == TYPE_GET) {
            // "\r" is stripped first so that splitting on "\n" also handles CRLF line ends.
            ret = getSplitString(ret, "\r");
            String[] id = Utils.splitString(ret, "\n");
            GetUserID(id);

            SessionTime = System.currentTimeMillis();

            // A balance search asked for before login is sent now that UserId is known, and both
            // flags are cleared so it is sent only once.
            if (m_Seach1 || m_Seach2) {
                new OpenConn("/CshdOnlineGame/queryBalance", XmlQueryBalanceReq());
                m_Seach1 = false;
                m_Seach2 = false;
            }
            m_time++;
        } else {
            GetXmlData(ret);
        }

        close();
        MyGameCanvas.setConnectNowTime(false, false);

    }

    /**
     * Starts a GET to path Str on the default host; the reply is handled by receiveMessage.
     */
    public static void PacketOpenConn(String Str) {
        new OpenConn(Str);// 连接
    }

    /**
     * Loads the logo images, then arranges them into 13 frames of three for drawDreamLogo. If any
     * image fails to load, the exception is swallowed and VecImg stays as it was, because it is
     * assigned only after all loads.
     */
    public static void InitLogoImg() {
        try {
            logo0 = Image.createImage(Const.pathsStr[0] + "logo0.png");
            logo1 = Image.createImage(Const.pathsStr[0] + "logo1.png");
            logo2 = Image.createImage(Const.pathsStr[0] + "logo2.png");
            // The logo3 field is loaded from logo4.png and logo4 from logo3.png; the frame table
            // below refers to the fields, not to the file names.
            logo3 = Image.createImage(Const.pathsStr[0] + "logo4.png");
            logo4 = Image.createImage(Const.pathsStr[0] + "logo3.png");
            logo5 = Image.createImage(Const.pathsStr[0] + "logo5.png");
            logo6 = Image.createImage(Const.pathsStr[0] + "logo6.png");
            logo7 = Image.createImage(Const.pathsStr[0] + "logo7.png");
            bg = Image.createImage(Const.pathsStr[0] + "bg.png");
            back = Image.createImage(Const.pathsStr[0] + "bak.png");

            // 39 slots make 13 frames of three; slots 4, 10, 16 and 22 stay null, and updateLogo
            // skips null images.
            Image[] img = new Image[39];
            img[0] = logo6;
            img[1] = logo5;
            img[2] = logo7;
            img[3] = logo7;
            img[5] = logo6;
            img[6] = logo6;
            img[7] = logo5;
            img[8] = logo7;
            img[9] = logo7;
            img[11] = logo6;
            img[12] = logo6;
            img[13] = logo5;
            img[14] = logo7;
            img[15] = logo7;
            img[17] = logo6;
            img[18] = logo6;
            img[19] = logo5;
            img[20] = logo7;
            img[21] = logo3;

            img[23] = logo6;
            img[24] = logo3;
            img[25] = logo5;
            img[26] = logo7;
            img[27] = logo3;

            img[28] = logo2;
            img[29] = logo6;
            img[30] = logo3;
            img[31] = logo2;
            img[32] = logo7;
            img[33] = logo3;
            img[34] = logo2;
            img[35] = logo6;
            img[36] = logo3;
            img[37] = logo2;
            img[38] = logo4;

            VecImg = new Vector();
            for (int i = 0; i < img.length; i++)
                VecImg.addElement(img[i]);
            img=null;
        } catch (Exception e) {
        }

    }


    /**
     * Closing screen: when m_drawLast is set, it draws the last image at the origin and then three
     * centered white lines that stack upward from the screen's vertical center, one small-font
     * line height apart.
     */
    public static void drawDreamEnd(Graphics g) {
        if (m_drawLast) {
            g.drawImage(last, 0, 0, 0);
            g.setColor(0xffffff);
            g.drawString("更多精彩游戏",
                    (MyGameCanvas.cw - Const.fontSmall.stringWidth("更多精彩游戏")) >> 1,
                    (MyGameCanvas.ch >> 1) - Const.fontSmall.getHeight() * 3, 0);
            g.drawString("尽在游戏频道",
                    (MyGameCanvas.cw - Const.fontSmall.stringWidth("尽在游戏频道")) >> 1,
                    (MyGameCanvas.ch >> 1) - Const.fontSmall.getHeight() * 2, 0);
            g.drawString("wap.gamesite.example", (MyGameCanvas.cw
                            - Const.fontSmall.stringWidth("wap.gamesite.example")) >> 1,
                    (MyGameCanvas.ch >> 1) - Const.fontSmall.getHeight(), 0);
        }
    }

    /**
     * Splash animation stepped by BusinessTwo.m_offset_time on each call: up to 100 it shows back
     * and a centered logo2, below 200 it shows bg with three logos, and after that it plays the
     * VecImg frames. 0x14 is Graphics.TOP | Graphics.LEFT.
     */
    public static void drawDreamLogo(Graphics g) {
        if (bg != null) {
            g.setColor(0x000000);
            g.fillRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
            final int px = (MyGameCanvas.cw - bg.getWidth()) >> 1;
            final int py = (MyGameCanvas.ch - bg.getHeight()) >> 1;
            // The first two phases each advance by 5 per call, so starting from 0 the first phase
            // lasts 21 calls and the second 19.
            if (BusinessTwo.m_offset_time <= 100) {
                g.drawImage(back, (MyGameCanvas.cw - back.getWidth()) >> 1, 2, 0x14);
                g.drawImage(logo2, (MyGameCanvas.cw - logo2.getWidth()) >> 1,
                        (MyGameCanvas.ch - logo2.getHeight()) >> 1, 0x14);
                BusinessTwo.m_offset_time += 5;
            } else if (BusinessTwo.m_offset_time > 100 && BusinessTwo.m_offset_time < 200) {
                g.drawImage(bg, px, py, 0x14);
                BusinessTwo.m_offset_time += 5;
                g.drawImage(logo2, px + 12, (MyGameCanvas.ch - logo2.getHeight()) >> 1, 0x14);
                g.drawImage(logo0, px + 16 + logo2.getWidth(),
                        (MyGameCanvas.ch - logo0.getHeight()) >> 1, 0x14);
                g.drawImage(logo1, px + 16 + logo2.getWidth() + logo0.getWidth(),
                        (MyGameCanvas.ch - logo1.getHeight()) >> 1, 0x14);
            } else {
                // The frame phase advances by 60 per call and ends at (39 / 3) * 100 + 300 = 1600.
                BusinessTwo.m_offset_time += 60;// 时间变化
                if (BusinessTwo.m_offset_time < ((VecImg.size() / 3) * 100 + 300)) {
                    int a = (int) (BusinessTwo.m_offset_time / 100);
                    // Frame index is time / 100, held at 12 so that the last frame (slots 36 to
                    // 38) stays on screen from 1200 until 1600; for example, 700 gives frame 7,
                    // which is slots 21 to 23.
                    if (a >= ((VecImg.size() / 3) - 1))
                        a = ((VecImg.size() / 3) - 1);
                    Image[] img = {(Image) VecImg.elementAt(a * 3),
                            (Image) VecImg.elementAt(a * 3 + 1), (Image) VecImg.elementAt(a * 3 + 2)};
                    g.drawImage(bg, px, py, 0x14);
                    updateLogo(g, img[0], img[1], img[2], px);
                    img=null;
                } else {
                    // Frees the logo images and sets the timer to -1 once the animation is over.
                    Engine.freeLogo();
                    BusinessTwo.m_offset_time = -1;
                }
            }
        }
    }

    /**
     * Maps the menu text chosen in menu 10 to a value (0 to 2) in var slot 0 or var slot 2 of the
     * screen. It then replaces grid cell 0 of the focused control with a button showing that text;
     * GetnTypeString later reads slot 2.
     */
    public static void accountMenu(CustomScreen cs) {
        int index = cs.getfocusedID();
        String ss = Engine.getInstance().getMenuSelStr(10);

        if (ss.equals(Const.MengWangStr[17])) {
            cs.setVarAt(0, new MyInteger(0));
        } else if (ss.equals(Const.MengWangStr[18])) {
            cs.setVarAt(0, new MyInteger(1));
        } else if (ss.equals(Const.MengWangStr[19])) {
            cs.setVarAt(0, new MyInteger(2));
        } else if (ss.equals(Const.MengWangStr[23])) {
            cs.setVarAt(2, new MyInteger(0));
        } else if (ss.equals(Const.MengWangStr[24])) {
            cs.setVarAt(2, new MyInteger(1));
        } else if (ss.equals(Const.MengWangStr[25])) {
            cs.setVarAt(2, new MyInteger(2));
        }

        // Size the button to grid cell 0 so it fills the cell it replaces.
        Button bt = new Button(ss, ((Grid) cs.getCtrl(index)).getGridArryWidth(0),
                ((Grid) cs.getCtrl(index)).getGridArryHight(0), 0, 0);
        bt.txtColor = Const.colorValArray[9];
        ((Grid) cs.getCtrl(index)).setGridObj(bt, 0);

    }

    public static void accountReLeftCtrl1(CustomScreen cs) {
        int id = cs.getfocusedID();
    }

    /**
     * Opens account screen 700 with four entries: recharge, balance, details and points help.
     */
    public static void openAccountRe1() {
        CustomScreen cs = (CustomScreen) CtrlManager.getInstance().openCtrl(700);

        cs.titleCtrl(Const.MengWangStr[5], Const.button_str[0],
                Const.button_str[1]);
        StringList s_list = (StringList) cs.getCtrl(1);
        if (s_list != null)
            s_list.addStringArray(new String[]{"账号充值",
                    "余额查询",
                    "明细查询",
                    "点数帮助",
            });

        int num[] = new int[4];
        num[1] = 1;
        num[2] = 2;
        num[3] = 3;
        setAccount(cs, num);
    }

    /**
     * Adds a recharge confirmation to screen 702, opening the screen if needed. The amount comes
     * from the selection in screen 700's focused list: selection 3 gives 10, so MonMoney grows by
     * 1000 points. The button is then placed 10 px below the text.
     */
    public static void AccountRecharge() {
        // 执行查询
        OnCustomScreen oc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(702);
        if (oc == null)
            oc = (OnCustomScreen) CtrlManager.getInstance().openCtrl(702);

        TextEx tex = (TextEx) oc.getCtrl(1);
        if (tex != null) {
            OnCustomScreen onc = (OnCustomScreen) CtrlManager.getInstance()
                    .QueryCustomScreen(700);
            if (onc != null) {
                StringList slist = (StringList) (onc.getFocusControl());

                // A selection past the last of the ten amounts shows an error box for 1000 ms
                // instead of charging.
                int select_index = slist.getSel();
                int[] money_num = {20, 15, 12, 10, 8, 6, 5, 4, 2, 1};
                if (select_index > (money_num.length - 1))
                    CtrlManager.getInstance().MessageBox("请选择正确充值金额", 1000);
                else {
                    int money = money_num[select_index];
                    MonMoney += money * 100;
                    tex.addString(
                            "*9尊敬的客户，您好_*9您已成功通过信息费对您的点数帐户进行充值_*9游戏点数"
                                    + (money * 100)
                                    + "（点）_*9此次点数充值共收取*2"
                                    + money
                                    + "*9人民币。当前总余额为" + MonMoney
                                    + "点。_*9如有疑问，请咨询10086，中国移动。");
                    tex.reSetHeight();
                    Button bt = (Button) oc.getCtrl(2);
                    if (bt != null) {
                        bt.py = (short) (tex.py + tex.height + 10);
                    }
                }
            }
        }
    }

    /**
     * Fills screen 702 with the points help text and places its button 10 px below the text, as
     * AccountRecharge does.
     */
    public static void pointsHelp() {
        OnCustomScreen oc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(702);
        if (oc == null)
            oc = (OnCustomScreen) CtrlManager.getInstance().openCtrl(702);
        oc.titleCtrl("点数帮助", null,
                "返回");
        TextEx tex = (TextEx) oc.getCtrl(1);
        if (tex != null) {
            tex.addString("游戏点数：游戏点数是移动梦网游戏频道的为用户提供的一种游戏支付方式，用户可以使用账户中的点数来购买游戏或消费游戏道具。"
                    + "_点数充值：每个用户在移动梦网游戏频道都有自己的账户，用户可以通过话费购买点数的方式给自己的账户充值，1元话费可购买100点点数，每月最多可以购买300元即30000点点数。"
                    + "_点数账户：每个用户的手机号码在移动梦网游戏频道都有一个固定的点数账户，用户可以使用账户内的点数购买游戏和在不同的游戏中购买道具，点数账户并不是用户在某款游戏中的游戏账户。");
            tex.reSetHeight();
            Button bt = (Button) oc.getCtrl(2);
            if (bt != null) {
                bt.py = (short) (tex.py + tex.height + 10);
            }
        }
    }

    /**
     * Adds the balance line to screen 702, opening the screen if it is not already open.
     */
    public static void AccountQuery(String Pointstr) {
        // 执行查询
        OnCustomScreen oc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(702);
        if (oc == null)
            oc = (OnCustomScreen) CtrlManager.getInstance().openCtrl(702);

        TextEx tex = (TextEx) oc.getCtrl(1);
        if (tex != null)
            tex.addString("您当前的点数余额为" + Pointstr + "点");
    }

    public static void setAccount(CustomScreen cs, int[] num) {
    }

    /**
     * Turns the type stored in var slot 2 into a query type code: 0 gives "3", 1 gives "5" and 2
     * gives "13". A missing value, or any other value, falls back to "3".
     */
    public static String GetnTypeString(CustomScreen cs) {
        String s = "3";
        if (cs.getVarAt(2) == null)
            s = "3";
        else {
            int ntype = cs.getVarAt(2).getData();
            if (ntype == 0)
                s = "3";
            else if (ntype == 1)
                s = "5";
            else if (ntype == 2)
                s = "13";
        }
        return s;
    }

    /**
     * Sends a record query for focus ids 2, 4, 6 and 9; the month sent comes from the server date
     * when it is known and from the phone clock otherwise.
     */
    public static void accountTypeLeftCtrl(OnCustomScreen cs) {

        int id = cs.getfocusedID_new();
        if (id == 2 || id == 4 || id == 6 || id == 9) {
            // SysTime joined gives year, month and day, the same shape as currentDate(2), so
            // dividing by 100 drops the last two digits and leaves the year and month.
            String sTime = currentDate(2);
            if (SysTime != null)
                sTime = (SysTime[0] + SysTime[1] + SysTime[2]);
            // Id 2 asks for charge records with range 1, and id 4 asks for type "5" consumption
            // with range 2 for the current local month.
            if (id == 2) {
                new OpenConn("/CshdOnlineGame/queryConsumeRecord", XmlQueryChargeUpRecord(1, (""
                        + Integer.parseInt(sTime) / 100)));
            } else if (id == 4) {
                String str = "5";
                new OpenConn("/CshdOnlineGame/queryConsumeRecord", XmlQueryConsumeList(2,
                        OpenConn.currentDate(1), str));
            } else if (id == 6 || id == 9) {
                currentDate(1);
                int monthData = Integer.parseInt(sTime);
                int[] month_day = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                if ((monthData / 10000) % 4 == 0 && (monthData / 10000) % 100 != 0)
                    month_day[1] = 29;
                String mon = "";
                int temp = monthData % 100 - 9;
                if (monthData % 100 > 10) {
                    if (monthData % 100 - 9 < 10)
                        mon = (monthData / 100 + "0" + temp);
                    else
                        mon = "" + monthData / 100 + temp;
                } else {
                    if (monthData % 100 - 9 < 10 && monthData % 100 - 9 > 0)
                        mon = (monthData / 100 + "0" + (temp % 10));
                    else {
                        String str0 = "";
                        if (((Integer.parseInt(sTime) / 100) % 100 - 1) < 10)
                            str0 = "0";
                        // 上个月的天数，一月时取十二月
                        mon = ((monthData / 10000 + str0)
                                + ((Integer.parseInt(sTime) / 100) % 100 - 1) + (month_day[((Integer
                                .parseInt(sTime) / 100) % 100 + 10) % 12]
                                - 10 + monthData % 100 + 1));
                    }
                }
                // Id 6 asks for charge records with range 3; id 9 asks for consumption with range
                // 3, using the type chosen through accountMenu.
                if (id == 6)
                    new OpenConn("/CshdOnlineGame/queryConsumeRecord",
                            XmlQueryChargeUpRecord(3, (""+ Integer.parseInt(sTime) / 100)));
                else if (id == 9) {

                    String str = GetnTypeString(cs);

                    new OpenConn("/CshdOnlineGame/queryConsumeRecord", XmlQueryConsumeList(3,
                            OpenConn.currentDate(1), str));
                }
            }
        }

    }

    /**
     * Draws up to three images in a row starting at px + 12 with 4 px gaps, each vertically
     * centered and raised by 2 px. The third image is placed using img1's width twice, so the
     * frames assume images of equal width.
     */
    public static void updateLogo(Graphics g, Image img1, Image img2, Image img3, int px) {
        if (img1 != null)
            g.drawImage(img1, px + 12, ((MyGameCanvas.ch - img1.getHeight()) >> 1) - 2, 0x14);
        if (img2 != null)
            g.drawImage(img2, px + 16 + img1.getWidth(),
                    ((MyGameCanvas.ch - img2.getHeight()) >> 1) - 2, 0x14);
        if (img3 != null)
            g.drawImage(img3, px + 20 + img1.getWidth() * 2,
                    ((MyGameCanvas.ch - img3.getHeight()) >> 1) - 2, 0x14);
    }

    /**
     * On failure, only stops this connection's worker; no message is shown.
     */
    @Override
    public void connectFail(int errorCode, String message) {
        close();
    }

    /**
     * Removes every occurrence of the first character of son from str; for example, "a\r\nb" with
     * "\r" gives "a\nb". Longer values of son are not removed whole, because only one character is
     * cut at each match.
     */
    public static String getSplitString(String str, String son) {
        while (true) {
            int startIndex = str.indexOf(son);
            if (startIndex == -1) break;
            String head = str.substring(0, startIndex);
            String tail = str.substring(startIndex + 1, str.length());
            str = head + tail;
        }
        return str;
    }

    /**
     * 返回系统当前的时间：默认 yyyyMM，DateType 2 返回 yyyyMMdd，DateType 3 返回 yyyyMMddHHmmss
     */
    public static final String currentDate(int DateType) {

        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int miao = calendar.get(Calendar.SECOND);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        if (DateType == 2) {
            if (day < 10) {
                sb.append("0");
            }
            sb.append(day);
        } else if (DateType == 3) {
            if (day < 10) {
                sb.append("0");
            }
            sb.append(day);
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour);
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
            if (miao < 10) {
                sb.append("0");
            }
            sb.append(miao);
        }
        return sb.toString();
    }


}
