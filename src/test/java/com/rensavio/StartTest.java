package com.rensavio;

import static org.junit.Assert.assertTrue;

import com.privano.tnb.AppTest;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.lunch.LunchFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashGuideLoginThenHome() {
        user("13800000001", "abc123");
        toLogin();
        assertTrue(top() instanceof LoginIndexFragment);
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
    }
}
