// Stand-in for Tencent IM (com.tencent.imsdk): callback interface.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
