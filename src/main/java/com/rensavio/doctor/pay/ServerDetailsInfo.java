package com.rensavio.doctor.pay;

/**
 * An order of a doctor's service as the buy request returns it.
 */
public class ServerDetailsInfo {
    private String orderId;
    private String orderMoney;
    private String orderStatus;
    private String origin;
    private String payAccount;
    private String payStatus;
    private String regAccount;
    private String userName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setRegAccount(String regAccount) {
        this.regAccount = regAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
