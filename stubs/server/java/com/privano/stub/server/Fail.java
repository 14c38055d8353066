// Stand-in for the app's backend: an error reply (non-zero res_code other than 1, readable res_msg).
package com.privano.stub.server;

public class Fail extends RuntimeException {
    public static final int ERROR = 100000;
    public static final int NO_USER = 100003;
    public static final int BAD_SMS = 100007;
    public static final int NO_SESSION = 100010;
    public static final int PWD_WRONG = 100083;
    public static final int LOCKED = 100084;
    public static final int NOT_BOUND = 100086;

    public final int code;

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
