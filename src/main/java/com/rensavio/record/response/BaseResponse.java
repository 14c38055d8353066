/*
 * Minimal serializable result carrying one public long, zero until assigned.
 */
package com.rensavio.record.response;

import java.io.Serializable;

public class BaseResponse  implements Serializable {
    public long obj;
}
