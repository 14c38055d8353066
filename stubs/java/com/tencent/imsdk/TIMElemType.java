// Stand-in for Tencent IM (com.tencent.imsdk): kind of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom
}
