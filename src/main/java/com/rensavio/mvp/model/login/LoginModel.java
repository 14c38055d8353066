/*
 * Holds a login message and an int status as a plain mutable pair; both stay null and 0 until
 * their setters run.
 */
package com.rensavio.mvp.model.login;

public class LoginModel {

    private String LoginMes;
    private int status;

    public String getLoginMes() {
        return LoginMes;
    }

    public void setLoginMes(String LoginMes) {
        this.LoginMes = LoginMes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
