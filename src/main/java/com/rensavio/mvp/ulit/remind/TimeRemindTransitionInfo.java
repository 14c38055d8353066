package com.rensavio.mvp.ulit.remind;

import java.io.Serializable;

/**
 * 提醒列表项
 */
public class TimeRemindTransitionInfo implements Serializable {
}
