/*
 * Serializable holder of the data behind the ask-question screen: the doctor's head image and
 * name, messaging credentials, group id, purchase state and a button menu. AskQuestionControl.View
 * receives it through askQuestionData and refreshAskQuestionData. The accessors only read and
 * write fields, with no checks or copies.
 */
package com.rensavio.doctor.mvp;

import java.io.Serializable;
import java.util.List;

public class AskQuestionMode implements Serializable {

    private String headImageUrl;
    private String doctorName;
    private String userSig;
    private String identifier;
    private String imGroupId;
    /**
     * Stays null until setIsBuy is called, so readers of getIsBuy must handle null.
     */
    private IsBuyBean isBuy;
    /**
     * Defaults to 0 when never set, since it is a primitive long.
     */
    private long studioId;
    /**
     * Top-level menu entries, each of which can nest further entries through treeMenu.
     */
    private List<ButtonListBean> buttonList;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public IsBuyBean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(IsBuyBean isBuy) {
        this.isBuy = isBuy;
    }

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * Purchase and question state, kept as ints rather than booleans, plus an address.
     */
    public static class IsBuyBean {

        private int isQuestion;
        private String url;
        private int isBuyDoctorServer;

        public int getIsQuestion() {
            return isQuestion;
        }

        public void setIsQuestion(int isQuestion) {
            this.isQuestion = isQuestion;
        }

        public int getIsBuyDoctorServer() {
            return isBuyDoctorServer;
        }

        public void setIsBuyDoctorServer(int isBuyDoctorServer) {
            this.isBuyDoctorServer = isBuyDoctorServer;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One menu button whose title, turnType and url describe it. Its treeMenu holds sub-buttons of
     * the same type, so the menu forms a tree of any depth.
     */
    public static class ButtonListBean {

        private String title;
        private String turnType;
        private String url;
        /**
         * Stays null until setTreeMenu is called, so code that walks the tree must treat null as
         * having no children.
         */
        private List<ButtonListBean> treeMenu;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTurnType() {
            return turnType;
        }

        public void setTurnType(String turnType) {
            this.turnType = turnType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<ButtonListBean> getTreeMenu() {
            return treeMenu;
        }

        public void setTreeMenu(List<ButtonListBean> treeMenu) {
            this.treeMenu = treeMenu;
        }

    }
}
