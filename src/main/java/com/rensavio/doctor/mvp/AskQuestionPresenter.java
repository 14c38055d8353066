/*
 * Drives a patient's chat screen with a doctor's studio, keeping the conversation in a local
 * FinalDb table of NewAskModel rows and showing it page by page. init opens the database, loads
 * the studio record from ASK_QUTION, logs in to the Tencent IM SDK, joins the group conversation
 * and starts the list and refresh loaders. Outgoing text, image and voice messages are saved
 * locally first. Image and voice files are uploaded next, and every message is sent as a JSON text
 * element; the row's message state is updated from the send callbacks. Incoming IM messages are
 * stored through AskQuestionParseHelp and trigger a reload through the rx* methods. firstTime and
 * lastTime mark the time window of rows currently shown, so init must complete before sends,
 * refreshData or paging by LORDER_MORE.
 */
package com.rensavio.doctor.mvp;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.privano.FinalDb;
import com.privano.ThreadHandler;
import com.privano.util.TimeUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.rensavio.TNBApplication;
import com.rensavio.doctor.AskQuestionParseHelp;
import com.rensavio.doctor.LocPageMsg;
import com.rensavio.doctor.model.AskQuestionRefreshModel;
import com.rensavio.doctor.model.AskQuestionRequestListModel;
import com.rensavio.doctor.model.HyperLinkItem;
import com.rensavio.doctor.model.NewAskModel;
import com.rensavio.doctor.model.PageModel;
import com.rensavio.doctor.model.ServerListModel;
import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.NetworkCallBack;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.tool.AppUtil;
import com.tool.EmoticonUtil;
import com.tool.Log;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveePacket;
import com.tool.http.ComveeTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter side of AskQuestionControl; mView is the attached view from RxPresenter and may become
 * null after detach, which several callbacks check before touching it.
 */
public class AskQuestionPresenter extends RxPresenter<AskQuestionControl.View>
        implements AskQuestionControl.Presenter {

    /**
     * Stays null until initConversation obtains the group conversation; senMessage and
     * reSenMessage treat null as "not connected" and mark the row with state 3, the value every
     * failure path here writes.
     */
    private TIMConversation timConversation;
    /**
     * Assigned in init; every local query, save and update in this class goes through it, so init
     * has to run before any of them.
     */
    private FinalDb finalDb;

    /**
     * Replaced on each successful ASK_QUTION response; refreshData reads its studio id, and the IM
     * listener compares each incoming message's doctorId against it.
     */
    private AskQuestionMode askQuestionMode;
    /**
     * Created only after the first successful studio response; loadMore checks it for null because
     * paging can start before that.
     */
    private AskQuestionRequestListModel listLoader;
    /**
     * Also created after the first studio response; it reports PageModels and local database
     * changes back through the callbacks set in initRefreshLoader.
     */
    private AskQuestionRefreshModel refreshLoader;
    @Inject
    AskQuestionPresenter() {
    }

    /**
     * Formats the refresh loader's start time as "yyyy-MM-dd HH:mm:ss".
     */
    private SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Timestamp of the oldest row on screen. Zero means nothing has been shown yet, which makes
     * the LORDER_MORE and REFRESH queries take the newest rows instead of a window relative to
     * this value.
     */
    private long firstTime = 0;
    /**
     * Timestamp of the newest row in the last DEFAULT or REFRESH batch, set together with
     * firstTime in upUi.
     */
    private long lastTime ;
    /**
     * Computed lazily on the first upUi run; computing it also deletes rows whose isValid is '0',
     * so that cleanup happens once per presenter.
     */
    LocPageMsg locPageMsg = null;
    // 更多
    public final int LORDER_MORE = 1;
    // 刷新
    public final int REFRESH = 2;
    // 默认
    public final int DEFAULT = 3;
    /**
     * Captured when the Observable built in init is subscribed; rxLoadMore, rxRefresh and
     * rxDefault push their request code into it. While it is still null they do the work directly
     * instead.
     */
    Subscriber<? super Integer> refreshSubscriber;
    /**
     * Holds the latest PageModel delivered by the refresh loader.
     */
    PageModel model;


    /**
     * Parses a raw incoming payload. Only when its memberId equals the logged-in default member
     * and msgType is 12 does it schedule a studio reload after 5000. A payload without memberId
     * makes getString throw, which is caught, so nothing is scheduled.
     */
    public void isMsgTye12(String newAskModel) {
        try {
            JSONObject jsonObject = new JSONObject(newAskModel);
            String memberId = jsonObject.getString("memberId");
            // optInt yields 0 when msgType is missing, so such payloads never match 12.
            int msgType = jsonObject.optInt("msgType");
            if (memberId != null && memberId.equals(UserMrg.DEFAULT_MEMBER.mId) && msgType == 12) {
                refreshData(5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the no-argument refreshData to the UI thread after delay t; used with 5000 by the IM
     * listener and isMsgTye12.
     */
    public void refreshData(int t){
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, t);
    }

    /**
     * Marks message types 50, 52 and 53; the IM listener keeps the last matching message of a
     * batch and hands it to showFastReply.
     */
    public boolean isFastReply(NewAskModel newAskModel) {
       int msgType =  newAskModel.getMsgType();
       return  msgType == 50 || msgType == 52 || msgType == 53 ;
    }

    @Override
    public void init(String studioId) {
        // Opened before anything else because getLoctionModels on the next line already queries
        // it.
        finalDb = AppUtil.getFinalDbInstance(mView.getContext(), "new_tnb_remind.db");
        // Shows cached rows at once, on a background thread, before the server answers; it needs
        // only mView.getStudioId, not askQuestionMode.
        getLoctionModels(REFRESH);

        // The OnSubscribe only stores the subscriber; because subscription happens on a new
        // thread, refreshSubscriber stays null for a short time after init returns.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                refreshSubscriber = subscriber;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer n) {
                // Request codes reaching the subscriber run in the thread that called onNext;
                // DEFAULT and any unknown code fall through to defaultData.
                switch (n) {
                    case LORDER_MORE:
                        loadMore();
                        break;
                    case REFRESH:
                        refresh();
                        break;
                    default:
                        defaultData();
                        break;
                }
            }
        });


        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("studioId", studioId);
        loader.loadBodyObject(String.class, ConfigUrlMrg.ASK_QUTION, loader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean success, String object) {
                super.onBodyObjectSuccess(success, object);
                mView.cancelProgressDialog();
                Gson gson = new Gson();
                // The parsed studio record becomes the shared askQuestionMode that later sends,
                // refreshes and the IM listener read.
                askQuestionMode = gson.fromJson(object, AskQuestionMode.class);
                mView.askQuestionData(askQuestionMode);
                mView.setBarTitle(askQuestionMode.getDoctorName());
                // Connects to IM with the identifier, group id and user signature from the
                // response, before the loaders are built.
                initConversation(askQuestionMode.getIdentifier(), askQuestionMode.getImGroupId(), askQuestionMode.getUserSig());
                initRefreshLoader();
                initListLoader();
                // Starts the refresh loader one minute ahead of now; for example, a clock at
                // 10:00:00 gives a start time of 10:01:00 in the "yyyy-MM-dd HH:mm:ss" format.
                long ts = System.currentTimeMillis() + (60 * 1000);
                String startTime = currentTime.format(new Date(ts));
                refreshLoader.starLoader(startTime);
            }

            @Override
            public boolean onFail(int errorCode) {
                // Both failure callbacks close the dialog and report the failed request;
                // onFailDesc also shows the server's text first.
                mView.cancelProgressDialog();
                mView.requstServerFailed();
                return super.onFail(errorCode);
            }

            @Override
            public void onFailDesc(String errorDesc) {
                mView.showError(errorDesc);
                mView.cancelProgressDialog();
                mView.requstServerFailed();
                super.onFailDesc(errorDesc);
            }
        });
    }

    @Override
    public void refreshData() {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("studioId", "" + askQuestionMode.getStudioId());
        loader.putPostValue("isRefresh", "1");
        loader.loadBodyObject(String.class, ConfigUrlMrg.ASK_QUTION, loader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean b, String o) {
                super.onBodyObjectSuccess(b, o);
                Gson gson = new Gson();
                askQuestionMode = gson.fromJson(o, AskQuestionMode.class);
                // The response can arrive after the view has detached, so the view is updated only
                // while mView is set; askQuestionMode is replaced either way.
                if (mView != null) {
                    mView.cancelProgressDialog();
                    mView.refreshAskQuestionData(askQuestionMode);
                    mView.setBarTitle(askQuestionMode.getDoctorName());
                }
            }

            @Override
            public boolean onFail(int errorCode) {
                return super.onFail(errorCode);
            }

            @Override
            public void onFailDesc(String errorDesc) {
                super.onFailDesc(errorDesc);
            }
        });
    }


    @Override
    public void requstData(int type) {
        switch (type) {
            case LORDER_MORE:
                rxLoadMore();
                break;
            case REFRESH:
                rxRefresh();
                break;
            case DEFAULT:
                rxDefault();
                break;
        }
    }

    /**
     * Reuses an existing IM login when TIMManager already has a login user; otherwise it logs in
     * first. On login failure timConversation stays null, so later sends are marked with state 3.
     */
    public void initConversation(final String identifier, final String groupId, String sig) {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            ComvTimManage.timTlsLogin(identifier, sig, new ComvTimManage.OnTLSLoginListener() {
                @Override
                public void loginSuccess() {
                    Log.e("login succ");
                    // The conversation and the message listener are set up only after a successful
                    // login, so no incoming messages are handled before then.
                    timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

                    TIMManager.getInstance().addMessageListener(timMessageListener);
                }

                @Override
                public void loginFailed() {

                }
            });
        } else {
            timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
            TIMManager.getInstance().addMessageListener(timMessageListener);
        }
    }


    /**
     * Loads one older page. It goes through the rx stream when it exists, otherwise it runs inline
     * on the caller's thread.
     */
    public void rxLoadMore(){
        if (refreshSubscriber!=null){
            refreshSubscriber.onNext(LORDER_MORE);
        }else {
            loadMore();
        }
    }

    /**
     * Takes up to 20 locally stored rows older than firstTime. If there are none and the view
     * already shows more than one item, it asks the list loader for server history older than the
     * first item's insertDt. The loader callback then calls rxLoadMore again to read from the
     * local table.
     */
    public void loadMore(){
        ArrayList<NewAskModel> tempmodels = getLocListView(1);
        if (tempmodels == null || tempmodels.size() < 1) {
            // With exactly one item, or none, no server request is made; the empty result goes to
            // the view so its loading indicator can end.
            if (mView.getAskModels() != null && mView.getAskModels().size() > 1) {
                if (listLoader != null) {
                    listLoader.starLoader(mView.getAskModels().get(0).getInsertDt());
                }
            }else {
                upUi(tempmodels, LORDER_MORE);
            }
        }else {
            upUi(tempmodels, LORDER_MORE);
        }
    }

    /**
     * Reloads the visible window of rows (see getLocListView REFRESH), either through the rx
     * stream or inline.
     */
    public void rxRefresh(){
        if (refreshSubscriber!=null){
            refreshSubscriber.onNext(REFRESH);
        }else {
            upUi(getLocListView(REFRESH), REFRESH);
        }
    }

    /**
     * Reloads the newest 10 rows, either through the rx stream or inline.
     */
    public void rxDefault(){
        if (refreshSubscriber!=null){
            refreshSubscriber.onNext(DEFAULT);
        }else {
            upUi(getLocListView(DEFAULT), DEFAULT);
        }
    }
    /**
     * Runs from the rx subscriber for the REFRESH code.
     */
    public void refresh() {
        upUi(getLocListView(REFRESH), REFRESH);
    }

    /**
     * Runs from the rx subscriber for DEFAULT and unknown codes.
     */
    public void defaultData() {
        upUi(getLocListView(DEFAULT), DEFAULT);
    }

    /**
     * Builds the loader that loadMore uses for server history; it shares this presenter's finalDb
     * and studio id.
     */
    private void initListLoader() {

        listLoader = new AskQuestionRequestListModel(mView.getContext(), new NetworkCallBack() {

            @Override
            public void callBack(int type, int status, Object msg) {
                // A PageModel means a page was fetched; a String is an error text, which ends the
                // load with a null list and is shown to the user.
                if (msg != null && msg instanceof PageModel) {
                    PageModel pageModel = (PageModel) msg;
                    if (pageModel.doctorName != null) {
                        mView.setBarTitle(pageModel.doctorName);
                    }
                    // Both branches call rxLoadMore whenever the page reports rows, so the local
                    // table is queried again; only the last page (currentPage equal to totalPages)
                    // also calls onNoMore.
                    if (pageModel.currentPage == pageModel.totalPages) {
                        mView.onNoMore();
                        if (pageModel.totalRows > 0) {
                            rxLoadMore();
                        }
                    } else {
                        if (pageModel.totalRows > 0) {
                            rxLoadMore();
                        }
                    }

                } else if (msg != null && msg instanceof String) {
                    upUi(null, LORDER_MORE);
                    mView.showError(msg.toString());

                }
            }

        }, finalDb, mView.getStudioId());
    }

    private void initRefreshLoader() {
        // Builds the loader started in init with a time one minute ahead; its PageModel only
        // updates the title and the model field.
        refreshLoader = new AskQuestionRefreshModel(mView.getContext(), new NetworkCallBack() {


            @Override
            public void callBack(int type, int status, Object msg) {
                if (msg instanceof PageModel && msg != null) {
                    model = (PageModel) msg;
                    if (model.doctorName != null) {
                        mView.setBarTitle(model.doctorName);
                    }
                }

            }

        }, finalDb, mView.getStudioId());
        refreshLoader.setOnChangeLocalDateBaseListener(new AskQuestionRefreshModel.OnChangeLocalDateBaseListener() {
            @Override
            public void onChageSuccess(int updadteCount) {
                // A count above zero means local rows changed, so the newest 10 rows are reloaded
                // with rxDefault; zero changes leave the list alone.
                if (updadteCount > 0) {
                    rxDefault();
                }
            }
        });
    }



    /**
     * Queries on a fresh thread and hands the result to upUi, which moves to the UI thread. The
     * synchronized modifier covers only starting the thread; getLocListView is synchronized on its
     * own. Exceptions are printed and dropped.
     */
    public synchronized void getLoctionModels(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList tempmodels = getLocListView(type);
                    upUi(tempmodels, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Applies a query result on the UI thread and keeps the firstTime/lastTime window. DEFAULT and
     * REFRESH set both ends from the batch, for example timestamps 100, 200, 300 give firstTime
     * 100 and lastTime 300. LORDER_MORE moves only firstTime back to the batch's oldest row. A
     * null or empty list leaves the window unchanged but is still passed to the view.
     */
    public void upUi(final ArrayList<NewAskModel> finalTempmodels, final int type) {

        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                // The post can run after the view detached; returning early avoids touching a null
                // view.
                if (mView == null)
                    return;
                if (locPageMsg == null) {
                    locPageMsg = selectLocPageMsg(finalDb);
                }
                switch (type) {
                    case DEFAULT:
                        if (finalTempmodels != null && finalTempmodels.size() > 0) {
                            firstTime = finalTempmodels.get(0).getTimeStamp();
                            lastTime = finalTempmodels.get(finalTempmodels.size()-1).getTimeStamp();
                        }
                        mView.onRefresh(finalTempmodels);
                        break;
                    case LORDER_MORE:
                        if (finalTempmodels != null && finalTempmodels.size() > 0) {
                            firstTime = finalTempmodels.get(0).getTimeStamp();
                        }
                        mView.onLoadMore(finalTempmodels);
                        break;
                    case REFRESH:
                        if (finalTempmodels != null && finalTempmodels.size() > 0) {
                            firstTime = finalTempmodels.get(0).getTimeStamp();
                            lastTime = finalTempmodels.get(finalTempmodels.size()-1).getTimeStamp();
                        }
                        mView.onRefresh(finalTempmodels);

                        break;
                }
            }
        });
    }

    /**
     * Returns rows for the current member and studio in ascending time order. DEFAULT gives the
     * newest 10. LORDER_MORE gives 20 rows older than firstTime, or the newest 20 when firstTime
     * is 0. REFRESH gives the newest 10 when firstTime is 0, otherwise every row from firstTime
     * on. Child lists are then attached, and an empty list comes back once the view is gone.
     */
    private synchronized ArrayList<NewAskModel> getLocListView(int type) {
        if (mView==null){
            return new ArrayList<>();
        }
        ArrayList<NewAskModel> finalTempmodels = null;

        switch (type) {
            case DEFAULT:
                finalTempmodels = (ArrayList<NewAskModel>) finalDb
                        .findAllByWhere(
                                NewAskModel.class,
                                "memberId=" + UserMrg.DEFAULT_MEMBER.mId
                                        + " and doctorId=" + mView.getStudioId()
                                        + " order by timeStamp desc limit 10 offset " + 10 * (0));
                // The query sorts newest first so that the limit keeps the latest rows; reversing
                // turns, for example, 30, 20, 10 into 10, 20, 30 for display.
                Collections.reverse(finalTempmodels);
                break;
            case LORDER_MORE:
                if (firstTime == 0) {
                    finalTempmodels = (ArrayList<NewAskModel>) finalDb
                            .findAllByWhere(
                                    NewAskModel.class,
                                    "memberId=" + UserMrg.DEFAULT_MEMBER.mId
                                            + " and doctorId=" + mView.getStudioId()
                                            + " order by timeStamp desc limit 20 offset " + 20 * (0));
                    Collections.reverse(finalTempmodels);
                } else {
                    finalTempmodels = (ArrayList<NewAskModel>) finalDb
                            .findAllByWhere(
                                    NewAskModel.class,
                                    "memberId=" + UserMrg.DEFAULT_MEMBER.mId
                                            + " and doctorId=" + mView.getStudioId()
                                            + " and timeStamp < " + firstTime
                                            + " order by timeStamp desc limit 20 offset " + 20 * (0));
                    Collections.reverse(finalTempmodels);
                }

                break;
            case REFRESH:
                if (firstTime == 0) {
                    finalTempmodels = (ArrayList<NewAskModel>) finalDb
                            .findAllByWhere(
                                    NewAskModel.class,
                                    "memberId=" + UserMrg.DEFAULT_MEMBER.mId
                                            + " and doctorId=" + mView.getStudioId()
                                            + " order by timeStamp desc limit 10 offset " + 10 * (0));
                    Collections.reverse(finalTempmodels);
                } else {

                    // Uses ">=" on the oldest shown row and no limit, so the whole visible window
                    // plus any newer rows is reloaded; the query already sorts ascending, so no
                    // reverse is needed.
                    finalTempmodels = (ArrayList<NewAskModel>) finalDb
                            .findAllByWhere(
                                    NewAskModel.class,
                                    "memberId=" + UserMrg.DEFAULT_MEMBER.mId
                                            + " and doctorId=" + mView.getStudioId() + " and timeStamp>=" + firstTime + " order by  timeStamp asc");
                    // Nothing to enrich, so the empty or null result is returned before
                    // getLocOtherList.
                    if (finalTempmodels == null || finalTempmodels.size() == 0) {
                        return finalTempmodels;
                    }

                }
                break;

        }
        getLocOtherList(finalDb, finalTempmodels);

        return finalTempmodels;

    }

    /**
     * Fills in each row's child list from other tables by its sid. Type 12 gets ServerListModel
     * rows, and types 46 and 54 get HyperLinkItem rows as their news list. Rows are changed in
     * place in the list the caller holds.
     */
    private void getLocOtherList(FinalDb finalDb, ArrayList<NewAskModel> finalTempmodels) {
        if (finalTempmodels == null)
            return;
        for (int i = 0; i < finalTempmodels.size(); i++) {
            NewAskModel newAskModel = finalTempmodels.get(i);
            if (newAskModel.getMsgType() == 12) {
                String sid = newAskModel.getSid();
                ArrayList<ServerListModel> listServer = (ArrayList<ServerListModel>) finalDb
                        .findAllByWhere(ServerListModel.class, sidWhere(sid));
                newAskModel.setList(listServer);
            } else if (newAskModel.getMsgType() == 46) {
                finalDb.findDbModelBySQL("select count(*) from HyperLinkItem where " + sidWhere(newAskModel.getSid()));
                String sid = newAskModel.getSid();
                ArrayList<HyperLinkItem> listServer = (ArrayList<HyperLinkItem>) finalDb
                        .findAllByWhere(HyperLinkItem.class, sidWhere(sid));
                newAskModel.setNewsList(listServer);

            } else if (newAskModel.getMsgType() == 54) {
                finalDb.findDbModelBySQL("select count(*) from HyperLinkItem where " + sidWhere(newAskModel.getSid()));
                String sid = newAskModel.getSid();
                ArrayList<HyperLinkItem> listServer = (ArrayList<HyperLinkItem>) finalDb
                        .findAllByWhere(HyperLinkItem.class, sidWhere(sid));
                newAskModel.setNewsList(listServer);
            }
        }
    }

    /**
     * Builds a quoted sid condition; sqlEscapeString wraps the value in single quotes and doubles
     * any quote inside, so a'b becomes sid='a''b'. String.valueOf turns a null sid into the text
     * "null".
     */
    private static String sidWhere(String sid) {
        return "sid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sid));
    }

    /**
     * Besides counting, it calls FinalDb.update on a NewAskModel and a ServerListModel with id -1
     * and deletes NewAskModel rows whose isValid is '0'. It then counts this member's rows for the
     * studio and sets the page size to 20.
     */
    private LocPageMsg selectLocPageMsg(FinalDb finalDb) {
        LocPageMsg locPageMsg = new LocPageMsg();
        NewAskModel delNewAskModel = new NewAskModel();
        delNewAskModel.setId(-1);
        finalDb.update(delNewAskModel);
        finalDb.deleteByWhere(NewAskModel.class, "isValid='0'");
        ServerListModel serverListModel = new ServerListModel();
        serverListModel.setId(-1);
        finalDb.update(serverListModel);

        String CountString = (String) finalDb.findDbModelBySQL("select count(*) from NewAskModel where memberId=" + UserMrg.DEFAULT_MEMBER.mId + " and doctorId=" + mView.getStudioId())
                .getDataMap().get("count(*)");
        int ListCount = Integer.parseInt(CountString);
        locPageMsg.setTotalRows(ListCount);
        locPageMsg.setPageSize(20);
        // Divides and rounds up: 45 rows give 45/20 = 2 plus 1 for the remainder of 5, so 3 pages;
        // 40 rows give exactly 2.
        locPageMsg.setTotalPages(locPageMsg.getTotalRows() / locPageMsg.getPageSize() + (locPageMsg.getTotalRows() % locPageMsg.getPageSize() > 0 ? 1 : 0));
        return locPageMsg;
    }

    /**
     * Resends a row by case. Text (attachType "2") is rebuilt and sent. A row with a non-empty
     * attachList already has an uploaded URL and is sent without uploading again. A row with an
     * existing local file is uploaded first. Every other case, including no conversation, ends
     * with state 3 and a refresh. An empty attachType returns without any change.
     */
    @Override
    public void reSenMessage(final NewAskModel newAskModel) {
        if (timConversation == null) {
            newAskModel.setMessageState(3);
            finalDb.update(newAskModel);
            rxRefresh();
            return;
        }
        if (TextUtils.isEmpty(newAskModel.getAttachType()))
            return;
        if (newAskModel.getAttachType().equals("2")) {
            //文本重发
            String msgStr = jointTextMessageJsonStr(newAskModel);
            senMessage(msgStr, newAskModel);
            return;
        } else if (!TextUtils.isEmpty(newAskModel.getAttachList()) && !newAskModel.getAttachList().equals("[]")) {
            //重发
            String msgStr = "";
            switch (newAskModel.getAttachType()) {
                case "0":
                    //图片
                    msgStr = jointImageMessageJsonStr(newAskModel);
                    break;
                case "1":
                    msgStr = jointVoiceMessageJsonStr(newAskModel);
                    break;
                default:
                    msgStr = jointTextMessageJsonStr(newAskModel);
                    break;
            }
            senMessage(msgStr, newAskModel);
            return;
        } else if (newAskModel.getLocalUrl() != null) {//文件
            File file = new File(newAskModel.getLocalUrl());
            if (file.exists()) {//文件存在  就上传
                upFileToAlibaba(newAskModel.getLocalUrl(), new OnUpFileListener() {
                    @Override
                    public void onUp(boolean b, String url) {
                        if (b) {
                            try {
                                JSONArray attachList = new JSONArray();
                                JSONObject newObj = new JSONObject();
                                newObj.put("attachType", newAskModel.getAttachType());
                                newObj.put("attachUrl", url);
                                // Only voice rows (attachType "1") carry voiceMins in the attach
                                // entry, matching what senVoiceMessage builds.
                                if (newAskModel.getAttachType() != null && newAskModel.getAttachType().equals("1")) {
                                    newObj.put("voiceMins", newAskModel.getVoiceMins());
                                }
                                attachList.put(newObj);
                                newAskModel.setAttachList(attachList.toString());
                                // Puts the row back to state 1 before the send, so senMessage's
                                // callback can move it to 2 or 3.
                                newAskModel.setMessageState(1);
                                finalDb.update(newAskModel);
                            } catch (JSONException e) {
                                newAskModel.setMessageState(3);
                                finalDb.update(newAskModel);
                                rxRefresh();
                                e.printStackTrace();
                                return;
                            }
                            String msgStr = "";
                            // attachType is non-null here because the earlier isEmpty check
                            // returned otherwise.
                            switch (newAskModel.getAttachType()) {
                                case "0":
                                    //图片
                                    msgStr = jointImageMessageJsonStr(newAskModel);
                                    break;
                                case "1":
                                    //语音
                                    msgStr = jointVoiceMessageJsonStr(newAskModel);
                                    break;
                                default:
                                    //文本
                                    msgStr = jointTextMessageJsonStr(newAskModel);
                                    break;
                            }
                            senMessage(msgStr, newAskModel);
                        } else {
                            newAskModel.setMessageState(3);
                            finalDb.update(newAskModel);
                            rxRefresh();
                        }
                    }
                });
            } else {
                mView.showError("重发失败，文件丢失");
                newAskModel.setMessageState(3);
                finalDb.update(newAskModel);
                rxRefresh();
            }
            return;
        } else {
            mView.showError("重发失败，文件丢失");
            newAskModel.setMessageState(3);
            finalDb.update(newAskModel);
            rxRefresh();
            return;
        }
    }

    @Override
    public void senTextMessage(String msgContent) {
        // Saves the row before sending, so it appears in the list and can be resent if the send
        // fails.
        NewAskModel newAskModel = newLocTextAskModelMsg(msgContent, 2);
        String msgStr = jointTextMessageJsonStr(newAskModel);
        senMessage(msgStr, newAskModel);
    }

    @Override
    public void senImageMessage(final String imagePath) {
        // Runs on a worker thread because compressImage decodes and writes the bitmap. The row's
        // localUrl keeps the original path, which jointImageMessageJsonStr decodes for imgW and
        // imgH and which reSenMessage uploads again. The compressed copy is the one uploaded here.
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                //1、压缩图片
                String compresImagePath = compressImage(imagePath);
                //2、封装新问题
                final NewAskModel newAskModel = newLocImageAskModelMsg("[图片]", 0, imagePath, compresImagePath);
                //3、上传图片
                upFileToAlibaba(compresImagePath, new OnUpFileListener() {
                    // Runs after the upload finishes, later than the rxRefresh at the end of run.
                    // On success the URL is written into attachList and the message is sent; on
                    // failure the row gets state 3.
                    @Override
                    public void onUp(boolean b, String url) {
                        if (b) {
                            try {
                                JSONArray attachList = new JSONArray();
                                JSONObject newObj = new JSONObject();
                                newObj.put("attachType", newAskModel.getAttachType());
                                newObj.put("attachUrl", url);
                                attachList.put(newObj);
                                newAskModel.setAttachList(attachList.toString());
                                // The row stays in state 1 here; only senMessage's callbacks set
                                // the final state.
                                finalDb.update(newAskModel);
                            } catch (JSONException e) {
                                newAskModel.setMessageState(3);
                                finalDb.update(newAskModel);
                                rxRefresh();
                                e.printStackTrace();
                                return;
                            }
                            String msgStr = jointImageMessageJsonStr(newAskModel);
                            senMessage(msgStr, newAskModel);
                        } else {
                            newAskModel.setMessageState(3);
                            finalDb.update(newAskModel);
                            rxRefresh();
                        }
                    }
                });
                //4、刷新界面
                rxRefresh();
            }
        });
    }


    @Override
    public void senVoiceMessage(String voicePath, final String voiceMins) {
        // Integer.parseInt(voiceMins) inside the row builder throws on non-numeric text before
        // anything is saved or uploaded. The refresh shows the pending row before the upload
        // starts.
        final NewAskModel newAskModel = newLocVoiceAskModelMsg("[语音]", 1, voicePath, voiceMins);
        rxRefresh();
        upFileToAlibaba(voicePath, new OnUpFileListener() {
            @Override
            public void onUp(boolean b, String url) {
                if (b) {
                    try {
                        JSONArray attachList = new JSONArray();
                        JSONObject newObj = new JSONObject();
                        newObj.put("attachType", newAskModel.getAttachType());
                        newObj.put("attachUrl", url);
                        // Put in as the caller's string, while the stored row holds the parsed
                        // integer.
                        newObj.put("voiceMins", voiceMins);
                        attachList.put(newObj);
                        newAskModel.setAttachList(attachList.toString());
                        finalDb.update(newAskModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        newAskModel.setMessageState(3);
                        finalDb.update(newAskModel);
                        rxRefresh();
                        return;
                    }
                    String msgStr = jointVoiceMessageJsonStr(newAskModel);
                    senMessage(msgStr, newAskModel);
                } else {
                    newAskModel.setMessageState(3);
                    finalDb.update(newAskModel);
                    rxRefresh();
                }
            }
        });
    }

    /**
     * Wraps the JSON text in a single TIMTextElem and sends it online to the group. If addElement
     * returns non-zero it returns without changing the row. Without a login user or conversation
     * the row gets state 3. Otherwise the callback sets 2 on success or 3 on error, with a refresh
     * each time.
     */
    public void senMessage(String msgStr, final NewAskModel newAskModel) {
        //创建消息
        TIMMessage msg = new TIMMessage();
        //创建消息内容
        TIMTextElem textSegment = new TIMTextElem();
        System.out.println(msgStr);
        textSegment.setText(msgStr);

        //新增一个消息内容
        if (msg.addElement(textSegment) != 0) {
            return;
        }
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && timConversation != null) {
            timConversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    newAskModel.setMessageState(3);
                    finalDb.update(newAskModel);
                    rxRefresh();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    newAskModel.setMessageState(2);
                    finalDb.update(newAskModel);
                    rxRefresh();
                }
            });
            // Refreshes at once so the pending row shows before the send callback arrives.
            rxRefresh();
        } else {
            newAskModel.setMessageState(3);
            finalDb.update(newAskModel);
            rxRefresh();
        }


    }

    /**
     * 封装新新增文字问题
     */
    private NewAskModel newLocTextAskModelMsg(String msgContent, int attachType) {
        // Keeps the raw text as emoticonContent and stores the EmoticonUtil replacement as
        // msgContent and content, so a resend can still send the original emoticon text.
        NewAskModel newAskModel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String reqNum = TimeUtil.fomateTime(currentTimeMillis, "yyyyMMddHHmmss") + new Random().nextInt(100000);//请求流水号，保证唯一

        newAskModel = newLocPublicAskModelMsg();
        newAskModel.setMsgContent(EmoticonUtil.replaceEmoticonText(msgContent));
        newAskModel.setContent(EmoticonUtil.replaceEmoticonText(msgContent));
        newAskModel.setEmoticonContent(msgContent);
        newAskModel.setAttachType(attachType + "");
        finalDb.save(newAskModel);
        // The row is read back by its reqNum so later update calls act on the stored row; if zero
        // or several rows match, the in-memory object is returned instead.
        ArrayList<NewAskModel> newAskModels = (ArrayList<NewAskModel>) finalDb.findAllByWhere(NewAskModel.class, "reqNum='" + newAskModel.getReqNum() + "'");
        if (newAskModels.size() == 1) {
            newAskModel = newAskModels.get(0);
        }
        return newAskModel;
    }

    /**
     * 新增图片问题
     */
    private NewAskModel newLocImageAskModelMsg(String msgContent, int attachType, String localImagePath, String compresImagePath) {
        // Builds an image row. The "[图片]" placeholder is its content, and localUrl replaces the ""
        // the common builder sets.
        NewAskModel newAskModel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String reqNum = TimeUtil.fomateTime(currentTimeMillis, "yyyyMMddHHmmss") + new Random().nextInt(100000);//请求流水号，保证唯一

        newAskModel = newLocPublicAskModelMsg();
        newAskModel.setMsgContent(msgContent);
        newAskModel.setContent(msgContent);
        newAskModel.setAttachType(attachType + "");
        newAskModel.setLocalUrl(localImagePath);
        finalDb.save(newAskModel);
        ArrayList<NewAskModel> newAskModels = (ArrayList<NewAskModel>) finalDb.findAllByWhere(NewAskModel.class, "reqNum='" + newAskModel.getReqNum() + "'");
        if (newAskModels.size() == 1) {
            newAskModel = newAskModels.get(0);
        }
        return newAskModel;
    }

    /**
     * 新增语音问题
     */
    private NewAskModel newLocVoiceAskModelMsg(String msgContent, int attachType, String localVoicePath, String voiceMins) {
        // Builds a voice row with the local recording path and parsed duration, then reads it back
        // by reqNum like the other builders.
        NewAskModel newAskModel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String reqNum = TimeUtil.fomateTime(currentTimeMillis, "yyyyMMddHHmmss") + new Random().nextInt(100000);//请求流水号，保证唯一

        newAskModel = newLocPublicAskModelMsg();
        newAskModel.setMsgContent(msgContent);
        newAskModel.setContent(msgContent);
        newAskModel.setAttachType(attachType + "");
        newAskModel.setLocalUrl(localVoicePath);
        newAskModel.setVoiceMins(Integer.parseInt(voiceMins));
        finalDb.save(newAskModel);
        ArrayList<NewAskModel> newAskModels = (ArrayList<NewAskModel>) finalDb.findAllByWhere(NewAskModel.class, "reqNum='" + newAskModel.getReqNum() + "'");
        if (newAskModels.size() == 1) {
            newAskModel = newAskModels.get(0);
        }
        return newAskModel;
    }

    /**
     * 公共消息封装
     */
    private NewAskModel newLocPublicAskModelMsg() {
        // Sets the fields shared by every outgoing row: msgType 4, ownerType 1, message state 1,
        // current time as timeStamp and insertDt, and the default member id. reqNum is 14 time
        // digits followed by a random number from 0 to 99999.
        NewAskModel newAskModel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String reqNum = TimeUtil.fomateTime(currentTimeMillis, "yyyyMMddHHmmss") + new Random().nextInt(100000);//请求流水号，保证唯一

        newAskModel = new NewAskModel();
        newAskModel.setReqNum(reqNum);
        newAskModel.setMsgType(4);
        try {
            // The studio id from the view is used when it parses as a long; otherwise the id from
            // askQuestionMode is used, and if that is also missing the doctorId stays unset.
            newAskModel.setDoctorId(Long.parseLong(mView.getStudioId()));
        } catch (NumberFormatException e) {
            if (askQuestionMode != null) {
                newAskModel.setDoctorId(askQuestionMode.getStudioId());
            }
        }
        newAskModel.setLocalUrl("");
        newAskModel.setInsertDt(sdf.format(new Date(currentTimeMillis)));
        newAskModel.setTimeStamp(currentTimeMillis);
        // The login user id and the current millis are joined as text, so user "88" at millis 123
        // gives sid "88123".
        newAskModel.setSid(UserMrg.getLoginUserId(mView.getContext()) + currentTimeMillis);
        newAskModel.setOwnerType(1);
        newAskModel.setMessageState(1);
        newAskModel.setMemberId(Long.parseLong(UserMrg.DEFAULT_MEMBER.mId));
        return newAskModel;
    }

    /**
     * 拼接公共消息
     */
    public JSONObject jointMessagePublicJson(NewAskModel askModel) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("doctorId", askModel.getDoctorId() + "");
            msg.put("studioId", askModel.getDoctorId() + "");
            msg.put("memberId", askModel.getMemberId() + "");
            msg.put("isShow", "3");
            msg.put("msgType", askModel.getMsgType() + "");
            msg.put("insertDt", askModel.getInsertDt());
            msg.put("sid", askModel.getSid());
            msg.put("msgContent", askModel.getMsgContent());

            msg.put("ownerType", askModel.getOwnerType() + "");

            msg.put("doctorName", askModel.getDoctorName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 拼接文本信息
     */
    public String jointTextMessageJsonStr(NewAskModel newAskModel) {
        // userMsg, doctorMsg and dataStr.content all carry msgContent. emoticonContent falls back
        // to content when the raw emoticon text is empty, and attachType is always "2". Returns
        // null on a JSONException.
        JSONObject msg = jointMessagePublicJson(newAskModel);
        try {
            String userMsg = newAskModel.getMsgContent();
            String doctorMsg = newAskModel.getMsgContent();
            msg.put("userMsg", userMsg);
            msg.put("doctorMsg", doctorMsg);
            JSONObject dataStr = new JSONObject();
            dataStr.put("content", userMsg);
            if (!TextUtils.isEmpty(newAskModel.getEmoticonContent())) {
                dataStr.put("emoticonContent", newAskModel.getEmoticonContent());
            } else {
                dataStr.put("emoticonContent", newAskModel.getContent());
            }
            dataStr.put("attachType", "2");
            msg.put("dataStr", dataStr);
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拼接图片信息
     */
    public String jointImageMessageJsonStr(NewAskModel newAskModel) {
        // Sends the placeholder text with the stored attachList parsed back into a JSONArray. The
        // image size is added on a best-effort basis: any failure while decoding the local file is
        // swallowed, and the message goes out without imgW and imgH.
        JSONObject msg = jointMessagePublicJson(newAskModel);
        try {
            String userMsg = "[图片]";
            String doctorMsg = "[图片]";
            msg.put("userMsg", userMsg);
            msg.put("doctorMsg", doctorMsg);
            JSONObject dataStr = new JSONObject();
            dataStr.put("content", userMsg);
            dataStr.put("attachList", new JSONArray(newAskModel.getAttachList()));
            // dataStr is already inside msg, but it is the same object, so the imgW and imgH added
            // below still show up in msg.toString().
            msg.put("dataStr", dataStr);
            try {
                //添加图片的宽度与高度
                if (newAskModel.getLocalUrl() != null) {
                    File file1 = new File(newAskModel.getLocalUrl());
                    if (file1 != null && file1.exists()) {
                        // Decodes the full local image only to read its width and height.
                        Bitmap bitmap1 = BitmapFactory.decodeFile(newAskModel.getLocalUrl());
                        if (bitmap1 != null) {
                            int imgW1 = bitmap1.getWidth();
                            int imgH1 = bitmap1.getHeight();
                            dataStr.put("imgW", imgW1);
                            dataStr.put("imgH", imgH1);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拼接语音信息
     */
    public String jointVoiceMessageJsonStr(NewAskModel newAskModel) {
        // Like the image form but without size fields; the voice duration travels inside the
        // attachList entry that senVoiceMessage or reSenMessage built.
        JSONObject msg = jointMessagePublicJson(newAskModel);
        try {
            String userMsg = "[语音]";
            String doctorMsg = "[语音]";
            msg.put("userMsg", userMsg);
            msg.put("doctorMsg", doctorMsg);
            JSONObject dataStr = new JSONObject();
            dataStr.put("content", userMsg);
            dataStr.put("attachList", new JSONArray(newAskModel.getAttachList()));
            msg.put("dataStr", dataStr);
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩图片
     */
    public String compressImage(String imagePath) {
        // Writes each result to its own file, so a pending upload keeps its picture. If
        // decoding fails, bitmap is null, the NullPointerException is caught, and the original
        // path is returned.
        String resultImagePath = TNBApplication.getInstance().getFilesDir().getAbsolutePath() + "/upImg_" + UUID.randomUUID() + ".png";
        BitmapFactory.Options optionsOr = new BitmapFactory.Options();
        optionsOr.inJustDecodeBounds = true;//只读取图片尺寸
        // This first pass only fills outWidth and outHeight; the second decode below loads pixels
        // with inSampleSize set.
        BitmapFactory.decodeFile(imagePath, optionsOr);

        optionsOr.inJustDecodeBounds = false;//读取图片内容
        int width = optionsOr.outWidth;
        int height = optionsOr.outHeight;
        float multiple = 1;
        // A landscape image is scaled by its width against 1024 and a portrait one by its height
        // against 768. A square image is never scaled. For example, 3000x2000 gives 2.93, which
        // rounds up to 3, and 1000x1500 gives 1.95, which rounds up to 2.
        if (width > height && width > 1024) {//如果宽度大的话根据宽度固定大小缩放
            multiple = width * 1.0f / 1024;
        } else if (width < height && height > 768) {//如果高度高的话根据高度固定大小缩放
            multiple = height * 1.0f / 768;
        }
        // Rounds up so a ratio such as 1.2 still halves the decode; when the size could not be
        // read, the ratio stays 1.
        optionsOr.inSampleSize = (int) Math.ceil(multiple <= 0 ? 1 : multiple);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, optionsOr);
        try {
            File resultImage = new File(resultImagePath);
            FileOutputStream fos = new FileOutputStream(resultImage);
            // Quality 100, so the size comes only from the subsampling above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return resultImagePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * 上传到alibaba
     */
    private void upFileToAlibaba(final String filePath, final OnUpFileListener listener) {
        new ComveeTask<String>() {
            @Override
            protected String doInBackground() {
                ComveeHttp http = new ComveeHttp(mView.getContext(), ConfigUrlMrg.UPLOAD_FILE);
                http.setUploadFileForKey("file", filePath);
                http.setPostValueForKey("platCode", "198");
                return http.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    ComveePacket packet = ComveePacket.fromJsonString(result);
                    if (packet.getResultCode() == 0) {
                        JSONArray array = packet.optJSONArray("body");
                        if (array.length() > 0) {
                            JSONObject object = array.optJSONObject(0);
                            String url = object.optString("url") + "/" + object.optString("key");
                            listener.onUp(true, url);
                        } else {
                            listener.onUp(false, null);
                        }
                    } else {
                        listener.onUp(false, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onUp(false, null);
                }
            }
        }.execute();

    }

    /**
     * Handles each element of each incoming message. Text and custom payloads are stored locally
     * with the message time converted from seconds to milliseconds, so 12 becomes 12000. A message
     * counts as new only when its doctorId equals the current studio. After the loop, the last
     * fast-reply message is shown and one refresh is made for the whole batch.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {

        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            //消息的内容解析请参考消息收发文档中的消息内容介绍
            NewAskModel newAskModel = null;//快速回复消息
            boolean hasNewMsg = false;//是否有新消息
            //遍历
            for (TIMMessage msg : msgs) {
                //遍历元素
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();
                    NewAskModel askModel = null;

                    switch (elemType) {
                        //文本
                        case Text:
                            TIMTextElem textElem = (TIMTextElem) elem;
                            //文本消息
                            askModel = AskQuestionParseHelp.insertLocalMessage(textElem.getText(), finalDb, UserMrg.DEFAULT_MEMBER.mId, msg.timestamp() * 1000L);
                            isMsgTye12(textElem.getText());
                            // askQuestionMode is set before initConversation registers this
                            // listener, so it is available here.
                            if (askModel != null && askModel.getDoctorId() == askQuestionMode.getStudioId()) {
                                if(isFastReply(askModel)){
                                    newAskModel = askModel;
                                }
                               hasNewMsg = true;
                            }
                            break;
                        case Custom:
                            TIMCustomElem customElem = (TIMCustomElem) elem;
                            //自定义扩展类型消息，自定义类型消息也需要参考消息内容介绍定义消息的格式，以便收到以后可以解析处理
                            askModel = AskQuestionParseHelp.insertLocalMessage(new String(customElem.getData()), finalDb, UserMrg.DEFAULT_MEMBER.mId, msg.timestamp() * 1000L);
                            isMsgTye12(new String(customElem.getData()));
                            if (askModel != null && askModel.getDoctorId() == askQuestionMode.getStudioId()) {
                                if(isFastReply(askModel)){
                                    newAskModel = askModel;
                                }
                                hasNewMsg = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // Checked for every stored message regardless of studio; type 19 schedules the
                    // same delayed studio reload as isMsgTye12.
                    if (askModel != null && askModel.getMsgType() == 19) {
                        refreshData(5000);
                    }
                    // Type 7 with a non-zero isDispose scrolls the list to the end after 1000,
                    // giving the refresh time to add the row.
                    if (askModel != null && askModel.getMsgType() == 7 && askModel.getIsDispose() != 0) {
                        //跳转打标
                        ThreadHandler.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.scrollLast();
                            }
                        },1000);
                    }
                }
            }
            if (newAskModel != null){
                mView.showFastReply(newAskModel);
            }
            if (hasNewMsg) {
                rxRefresh();
            }
            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }
    };

    /**
     * Removes the listener, so incoming IM messages are no longer stored or shown through this
     * presenter.
     */
    public void close() {
        TIMManager.getInstance().removeMessageListener(timMessageListener);
    }

    /**
     * Adds the listener again, so incoming messages are stored and refreshed once more.
     */
    public void reResume() {
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Upload callback: true with the file URL on success, false with null on any failure.
     */
    public interface OnUpFileListener {
        public void onUp(boolean isSussec, String url);
    }

}
