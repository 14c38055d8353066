// Stand-in for Tencent IM (com.tencent.imsdk): a custom (binary) element; the stand-in server
// carries text only, so none is received.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];

    /**
     * This stub always returns an empty array because it has no setData, unlike the Tencent IM
     * SDK's TIMCustomElem.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
