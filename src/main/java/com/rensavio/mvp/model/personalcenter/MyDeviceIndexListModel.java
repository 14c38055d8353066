package com.rensavio.mvp.model.personalcenter;

import java.util.List;

/**
 * DEVICE_LIST: the devices bound to the current member.
 */
public class MyDeviceIndexListModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getListSize() {
        return list == null ? 0 : list.size();
    }

    public static class ListBean {
        private String machineId;
        private String machineType;
        private String machineName;
        private String machineCode;
        private String memberName;
        private String machinePic;
        private String machineBigPic;

        public String getMachineId() {
            return machineId;
        }

        public String getMachineType() {
            return machineType;
        }

        public String getMachineName() {
            return machineName;
        }

        public String getMachineCode() {
            return machineCode;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMachinePic() {
            return machinePic;
        }

        public String getMachineBigPic() {
            return machineBigPic;
        }
    }
}
