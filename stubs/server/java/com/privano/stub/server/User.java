// Stand-in for the app's backend: one account.
package com.privano.stub.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class User {
    public final long id;
    /** Mobile number; null for a guest. */
    public String phone;
    /** MD5 hex of the password (lower case); null when the account has none yet. */
    public String pwd;
    public boolean guest;
    /** Wrong passwords in a row; LOGIN locks the password at LoginEndpoints.MAX_TRIES. */
    public int failedLogins;
    /** Bound third-party accounts, "loginType:pid". */
    public final Set<String> thirdIds = new HashSet<>();
    /** Member ids of the account; the first one is the default member. */
    public final List<String> members = new ArrayList<>();

    User(long id) {
        this.id = id;
    }
}
