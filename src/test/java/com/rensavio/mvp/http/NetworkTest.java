/*
 * Drives the app's HTTP loader, its login session and its two local databases against the stub
 * server under Robolectric. The post helper sends a form through ObjectLoader and polls until one
 * of the loader's callbacks fills a one-slot array, so each test reads the reply as a single
 * string. The first test checks on which thread replies arrive, how business errors are shown and
 * what happens with the server stopped. The second logs in and reuses the stored session ids. The
 * third writes, reads and deletes rows through FinalDb and PrivanoDb.
 */
package com.rensavio.mvp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.privano.FinalDb;
import com.privano.alarm.AlarmMrg;
import com.privano.db.PrivanoDb;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.record.TendencyPointInfo;
import com.tool.UserMrg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NetworkTest extends AppTest {

    /** Posts phone to url as a screen does; returns "main:" + body, or the code and message. */
    private String post(String url, String phone) {
        // A one-slot array lets the anonymous callback hand its result back, because locals it
        // captures must be effectively final. Null means no reply yet, and that is the condition
        // the until call below polls.
        String[] got = new String[1];
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("user_no", phone);
        loader.putPostValue("type", "4");
        loader.loadBodyObject(String.class, url, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                // The prefix records whether success was delivered on the main looper's thread, so
                // a result starting with "true:" proves the UI thread got the body.
                got[0] = (Thread.currentThread() == Looper.getMainLooper().getThread()) + ":" + body;
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // Calling super first keeps the loader's own handling of error codes, which the
                // first test sees as the toast. The override then records "code:desc", for example
                // "100003:该手机号尚未注册".
                super.onCodeDesc(code, desc);
                got[0] = code + ":" + desc;
            }
        });
        until("reply of " + url, () -> got[0] != null);
        return got[0];
    }

    @Test
    public void replyOnMainThreadServerErrorShownRefusedReported() {
        user("13800000001", "abc123");
        toLogin();
        assertTrue(post(ConfigUrlMrg.REG_VALIDATE, "13800000001").startsWith("true:{\"type\":0"));
        // An unregistered number gives no body but code 100003, and the loader also shows the
        // server's text as a toast.
        assertEquals("100003:该手机号尚未注册", post(ConfigUrlMrg.REG_VALIDATE, "13800000002"));
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        // With the stub server stopped, the login request can only fail at network level. The test
        // waits for the timeout toast and checks that the login screen stays on top.
        server.stop();
        login("13800000001", "abc123");
        until("network error", () -> "访问服务器超时".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof LoginIndexFragment);
    }

    @Test
    public void loginStoresSessionSentWithNextRequest() throws Exception {
        User u = user("13800000001", "abc123");
        toLogin();
        login("13800000001", "abc12");
        until("server message", () -> "密码错误，您还可以再尝试4次".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(2100); // the login button takes one tap per 2 s of real time
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        Context app = RuntimeEnvironment.getApplication();
        // assertSame requires that the session id saved on the client maps back to the very User
        // object this test created on the server.
        assertSame(u, server.store().sessionUser(UserMrg.getSessionId(app)));
        assertNotNull(server.store().sessionMember(UserMrg.getMemberSessionId(app)));
        // An empty phone still yields the member's data here, which rests on the loader sending
        // the stored session with the request.
        assertTrue(post(ConfigUrlMrg.MEMBER_CENTER, "").contains("\"memberName\":\"测试\""));
    }

    @Test
    public void finalDbAndPrivanoDbRows() throws Exception {
        launch();
        FinalDb db = FinalDb.create(activity, "new_tnb_remind.db");
        TendencyPointInfo p = new TendencyPointInfo();
        p.id = "7";
        p.value = 6.5f;
        p.code = "beforeLunch";
        db.save(p);
        // A delta of 0 demands an exact float match, which holds because 6.5 is exactly
        // representable.
        assertEquals(6.5f, db.findAllByWhere(TendencyPointInfo.class, "code='beforeLunch'").get(0).value, 0);
        db.deleteByWhere(TendencyPointInfo.class, "id='7'");
        // The only saved row had id '7', so after the delete by that id the query must come back
        // empty.
        assertTrue(db.findAllByWhere(TendencyPointInfo.class, "").isEmpty());

        AlarmMrg.CircleAlarmInfo a = new AlarmMrg.CircleAlarmInfo();
        a.id = "42";
        a.type = 3;
        a.week = "1,2";
        PrivanoDb.insert(a);
        a.week = "3";
        // The update after changing week must rewrite row 42 in place. The read-back then shows
        // week "3" and keeps type 3.
        PrivanoDb.update(a);
        AlarmMrg.CircleAlarmInfo b = PrivanoDb.getObjectById(AlarmMrg.CircleAlarmInfo.class, "42");
        assertEquals("3", b.week);
        assertEquals(3, b.type);
        PrivanoDb.delete(b);
        assertNull(PrivanoDb.getObjectById(AlarmMrg.CircleAlarmInfo.class, "42"));
    }
}
