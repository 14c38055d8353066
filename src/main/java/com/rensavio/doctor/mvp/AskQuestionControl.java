package com.rensavio.doctor.mvp;

import com.rensavio.doctor.model.NewAskModel;
import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * Only groups the View and Presenter contracts of the question screen; it has no state of its own.
 */
public class AskQuestionControl {
  /**
   * Public, so view classes outside this package can implement it.
   */
  public interface View extends BaseView {
    void showFastReply(NewAskModel newAskModel);
    /**
     * 设置标题
     * @param titleStr
     */
    void setBarTitle(String titleStr);

    /**
     * 刷新数据
     * @param data
     */
    void onRefresh(ArrayList<NewAskModel> data);

    /**
     * 加载数据
     * @param data
     */
    void onLoadMore(ArrayList<NewAskModel> data);

    /**
     * 自动滚动到最后一条
     */
    void scrollLast();

    /**
     * 是否显示加载更多
     */
    void isShowMoreView(boolean show);

    /**
     * 到达顶端
     */
    void onNoMore();

    /**
     * 获取当前页面的数据
     * @return
     */
    ArrayList<NewAskModel> getAskModels();

    /**
     * 获取adapter 的长度
     * @return
     */
    int getAdapterCount();

    /**
     * 获取工作室id
     * @return
     */
    String getStudioId();

    /**
     * 初始化组view
     * @param askQuestionMode
     */
    void askQuestionData(AskQuestionMode askQuestionMode);

    /**
     * 刷新组list
     * @param askQuestionMode
     */
    void refreshAskQuestionData(AskQuestionMode askQuestionMode);

    /**
     * 网络请求失败的操作
     */
    void requstServerFailed();
  }

  /**
   * Package-private, so only classes in com.rensavio.doctor.mvp can refer to the Presenter.
   */
  interface Presenter extends BasePresenter<AskQuestionControl.View> {
    /**
     * 加载分页数据
     */
    void refreshData();
    /**
     * 重发消息
     */
    void reSenMessage(NewAskModel newAskModel);
    /**
     * 发送文字消息
     */
    void senTextMessage(String messageText);

    /**
     * 发送图片消息
     * @param imgPath
     */
    void senImageMessage(String imgPath);

    /**
     * 发送语音消息
     * @param path
     * @param time
     */
    void senVoiceMessage(String path, String time);

    /**
     * 网络请求医生信息
     */
    void requstData(int actionLink);
    /**
     * 初始化request，adapter
     */
    void init(String viewTag);
  }
}
