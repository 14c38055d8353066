// Stand-in for Tencent IM (com.tencent.imsdk): kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
