package com.alreza.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: a paid order stays unpaid, the SMS code is checked, uploads come back. */
public class BackendServerTest {
    private BackendServer server;
    private String session;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        JsonObject r = gate("{'msgType':'AppWxLoginReq','openid':'o','unionid':'unionid-guardian-1001'}");
        session = ",'uid':1001,'uses':'" + r.get("uses").getAsString() + "'";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void paidOrderStaysUnpaidUntilMarkedPaid() throws Exception {
        String line = "'goods':[{'spu':7004,'price':88000,'number':1,'skuIds':'0:1102'}]";
        JsonObject order = gate("{'msgType':'CreateGoodsOrderNtReq'," + line + session + "}");
        assertFalse(order.get("freePayDone").getAsBoolean());
        String no = order.getAsJsonObject("payOrder").get("extData").getAsString();
        assertFalse(gate("{'msgType':'MpOrderListReq','cat':'pay'" + session + "}").toString().contains(no));
        assertEquals("[]", gate("{'msgType':'DeleKidClzzReq','type':'clzz_k12','kid':1102" + session + "}").get("clzzes").toString());
        server.markPaid(no);
        assertTrue(gate("{'msgType':'MpOrderListReq','cat':'pay'" + session + "}").toString().contains(no));
        assertTrue(gate("{'msgType':'DeleKidClzzReq','type':'clzz_k12','kid':1102" + session + "}").toString().contains("7004"));
        assertNotEquals(0, gate("{'msgType':'CheckPreOrderReq'," + line + session + "}").get("retCode").getAsInt());
    }

    @Test
    public void phoneBindChecksCaptchaAndSmsCode() throws Exception {
        String src = gate("{'msgType':'ImnCodeReq'" + session + "}").get("src").getAsString();
        String sms = "{'msgType':'TrSmsRegisterCodeReq','mobile':'13911112222','imnUrl':'" + src + "','imnCode':'";
        assertEquals(1, gate(sms + "x'" + session + "}").get("retCode").getAsInt());
        src = gate("{'msgType':'ImnCodeReq'" + session + "}").get("src").getAsString();
        sms = "{'msgType':'TrSmsRegisterCodeReq','mobile':'13911112222','imnUrl':'" + src + "','imnCode':'";
        assertEquals(0, gate(sms + server.captchaCode(src) + "'" + session + "}").get("retCode").getAsInt());
        String bind = "{'msgType':'ClntSmsBindReq','mobile':'13911112222','checkCode':'";
        String code = server.smsCode("13911112222");
        assertEquals(1, gate(bind + (code.equals("0000") ? "1111" : "0000") + "'" + session + "}").get("retCode").getAsInt());
        assertEquals(0, gate(bind + code + "'" + session + "}").get("retCode").getAsInt());
        assertEquals("13911112222", gate("{'msgType':'MerUserInfoReq'" + session + "}").getAsJsonObject("info").get("mobile").getAsString());
    }

    @Test
    public void uploadComesBackWithItsProperties() throws Exception {
        byte[] png = http("GET", "http://localhost:" + server.port() + "/res/26355", null);
        JsonObject auth = gate("{'msgType':'UploadAuthReq','fileName':'a.png','type':'HomeworkChannelPic','idStr':'90021'" + session + "}");
        String url = auth.get("url").getAsString();
        JsonObject up = JsonParser.parseString(new String(http("POST", url, png), StandardCharsets.UTF_8)).getAsJsonObject();
        assertArrayEquals(png, http("GET", up.get("url").getAsString(), null));
        JsonObject props = JsonParser.parseString(gate("{'msgType':'ResPropReq','rids':[" + up.get("resId") + "]" + session + "}")
                .getAsJsonArray("props").get(0).getAsString()).getAsJsonObject();
        assertEquals(Arrays.asList(auth.get("rid").getAsString(), 300, 300), Arrays.asList(props.get("rid").getAsString(),
                props.get("w").getAsInt(), props.get("h").getAsInt()));
        assertEquals(1, JsonParser.parseString(new String(http("POST", url, png), StandardCharsets.UTF_8)).getAsJsonObject().get("retCode").getAsInt());
    }

    private JsonObject gate(String json) throws Exception {
        byte[] body = JsonParser.parseString(json).toString().getBytes(StandardCharsets.UTF_8);
        return JsonParser.parseString(new String(http("POST", "http://localhost:" + server.port() + "/gate", body), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] http(String method, String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
