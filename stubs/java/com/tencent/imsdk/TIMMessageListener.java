// Stand-in for Tencent IM (com.tencent.imsdk): callback interface.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to keep the messages from the listeners after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
