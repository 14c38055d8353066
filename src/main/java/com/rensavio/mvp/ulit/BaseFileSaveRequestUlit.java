/*
 * Saves one edited archive item to the server and then routes the user onward. requestSave maps a
 * first-choice answer on one item code to a question type, builds the request body with
 * requestParamStr, and posts it with the new photo path through an ObjectLoader. On success it
 * updates the shared default member and opens the follow-up questions (type 2), the assessment
 * questions (type 1), or returns to BaseFileFragment with the edited item and list positions.
 * requestParamStr writes a hand-built JSON array and, for free-text items, escapes the value with
 * escapeJson.
 */
package com.rensavio.mvp.ulit;

import android.os.Bundle;

import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.assess.AssessQuestionFragment;
import com.rensavio.doctor.follow.FollowQuestionFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.BaseFileModel;
import com.rensavio.mvp.ui.personalcenter.BaseFileFragment;
import com.tool.UserMrg;

import java.util.List;
import java.util.Objects;

public class BaseFileSaveRequestUlit {
    /**
     * type picks where to go after a successful save: 2 opens FollowQuestionFragment for followId,
     * 1 opens AssessQuestionFragment, and any other value pops back to BaseFileFragment.
     */
    public static void requestSave(final BaseFragment baseFragment, final BaseFileModel.MemberArchive.Item item, final String realPhoto, final int position, final int otherposition, final int bmiposition,
                                   final int type, final String followId) {
        // 根据首个选项是否选中确定问卷类型
        int callreason = 0;
        if (item.getItemCode().equals("JBDAJWS00103")) {
            // This needs a non-empty item list; get(0) throws if the list is empty.
            if (item.getItemList().get(0).getIsValue().equals("1")) {
                callreason = 1;
            } else {
                callreason = 2;
            }
        }

        // Copied into a final local because the anonymous callback below captures it.
        final int finalCallreason = callreason;

        baseFragment.showProgressDialog(baseFragment.getString(R.string.msg_loading));
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.putPostValue("paramStr", requestParamStr(baseFragment,item));
        loader.putPostValue("perRealPhoto",realPhoto);
        // The callback is an inner class of ObjectLoader, so it is created on this loader
        // instance; the request goes out with caching off and two post values, paramStr and
        // perRealPhoto.
        loader.loadBodyObject(String.class, ConfigUrlMrg.MODIFY_MEMBER1, Objects.requireNonNull(loader).new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean pareSucess, String body) {
                super.onBodyObjectSuccess(pareSucess, body);
                baseFragment.cancelProgressDialog();
                // Stored one lower than the question type: 1 becomes 0, 2 becomes 1, and the
                // default 0 for any other item code becomes -1.
                UserMrg.DEFAULT_MEMBER.callreason = finalCallreason - 1;
                baseFragment.showToast("保存成功");

                // The member photo is replaced only when the response body is non-null; a null
                // body leaves the old photo.
                if(body!=null){
                    UserMrg.DEFAULT_MEMBER.photo = body;
                }
                if (type == 2) {
                    baseFragment.toFragment(FollowQuestionFragment.newInstance(followId), false, true);
                } else if (type == 1) {
                    AssessQuestionFragment fragment = AssessQuestionFragment.newInstance();
                    fragment.setQuestionType(finalCallreason);
                    baseFragment.toFragment(fragment, false, true);
                } else {

                    // The bundle carries the item plus the three list positions back to
                    // BaseFileFragment, so the screen can update the matching row.
                    Bundle bundle = BundleHelper.getBundleBySerializable(item);
                    bundle.putInt("position", position);
                    bundle.putInt("otherPositon", otherposition);
                    bundle.putInt("BMIPositon", bmiposition);
                    // Only a changed sex item sets isRefreshData, and the null check lets items
                    // without a code skip it.
                    if(item.getItemCode()!=null&&item.getItemCode().equals("sex")){
                        bundle.putBoolean("isRefreshData",true);
                    }
                    FragmentMrg.popBackToFragment(baseFragment.getActivity(), BaseFileFragment.class, bundle);
                }
            }

            @Override
            public boolean onFail(int errorCode) {
                baseFragment.cancelProgressDialog();
                // The dialog is dismissed first, then the result of the base handling is returned.
                return super.onFail(errorCode);
            }
        });
    }


    /**
     * Returns a JSON array string such as [{"code":"C","pcode":"P","value":"V"}]; item types other
     * than 1-1, 1-2, 3, 4 and 5 produce "[]".
     */
    private static String requestParamStr(BaseFragment baseFragment,BaseFileModel.MemberArchive.Item item) {

        // This runs after requestSave has already shown its loading dialog, so the saving message
        // is shown second.
        baseFragment.showProgressDialog("档案信息保存中……");
        StringBuffer paramStr = new StringBuffer();
        paramStr.append("[");

        //主要参数
        String itemCode = item.getItemCode();
        String pCode = item.getpCode();
        String itemType = item.getItemType();
        // For choice items, each choice whose isValue parses to 1 adds one object; two selected
        // choices give two objects in list order.
        if( itemType.equals("1-1") ||  itemType.equals("1-2")){
            List<BaseFileModel.MemberArchive.Item.ItemChoose> chooseList = item.getItemList();
            for(int i=0;i<chooseList.size();i++){
                BaseFileModel.MemberArchive.Item.ItemChoose itemChoose = chooseList.get(i);
                if(itemChoose==null)continue;
                // A non-numeric isValue makes parseInt throw NumberFormatException and the save
                // stops here.
                int valueInt = Integer.parseInt(itemChoose.getIsValue());
                if(valueInt==1){
                    String valueCode =  chooseList.get(i).getValueCode();
                    // A comma is needed only when something follows the opening "[", so the first
                    // object gets none.
                    if (paramStr.length() > 1) paramStr.append(",");
                    paramStr.append("{\"code\":\"").append(itemCode).append("\",");
                    paramStr.append("\"pcode\":\"").append(pCode).append("\",");
                    paramStr.append("\"value\":\"").append(valueCode).append("\"}");

                    // Only a selected choice with isRestrain "2" adds its restrained sub-items,
                    // each selected one as its own object after the parent.
                    if(itemChoose.getIsRestrain().equals("2")&&itemChoose.getRestrainList()!=null){
                        BaseFileModel.MemberArchive.Item.ItemChoose.RestrainList restrainList = itemChoose.getRestrainList();
                        if( restrainList !=null){
                            //包含restrainList
                            String restrainItemCode = restrainList.getItemCode();
                            String restrainPCode = restrainList.getpCode();

                            if(restrainList.getItemList()!=null&&restrainList.getItemList().size()>0){
                                for(int k=0;k<restrainList.getItemList().size();k++){
                                    String isVale = restrainList.getItemList().get(k).getIsValue();
                                    if(isVale.equals("1")){
                                        // A comma always fits here because the parent choice's
                                        // object was appended just before.
                                        paramStr.append(",");
                                        paramStr.append("{\"code\":\"").append(restrainItemCode).append("\",");
                                        paramStr.append("\"pcode\":\"").append(restrainPCode).append("\",");
                                        String valueCode1 = restrainList.getItemList().get(k).getValueCode();
                                        paramStr.append("\"value\":\"").append(valueCode1).append("\"}");
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }else if( itemType.equals("3")
                || itemType.equals("4")
                || itemType.equals("5")
                ) {
            // Free-text items send one object whose value is the escaped text; editing memberName
            // also updates the cached member name.
            String values = item.getValues();
            if (item.getItemCode().equals("memberName")) {
                UserMrg.DEFAULT_MEMBER.name = values;
            }
            paramStr.append("{\"code\":\"").append(itemCode).append("\",");
            paramStr.append("\"pcode\":\"").append(pCode).append("\",");
            // If values is null, escapeJson returns null and StringBuffer appends the text null
            // inside the quotes.
            paramStr.append("\"value\":\"").append(escapeJson(values)).append("\"}");

        }
        paramStr.append("]");
        return paramStr.toString();
    }

    // 转义值中的反斜杠和双引号，避免破坏JSON结构
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first, so the backslashes added for quotes and control
        // characters are not doubled again; for example a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }
}
