package com.rensavio.mvp.ui.index.models;

/**
 * One middle banner of the home page (LOAD_GUIDE); turnType "20" opens a doctor's consultation (refId).
 */
public class IndexMainGuideModel extends IndexMainBannerModel.TopBannerListBean {
}
