/*
 * Starts the app process: after the base application's setup it records itself as the static
 * instance, sets the server host and brings back stored alarms. It also supplies an empty
 * AppComponent and a lazily loaded history list that lives as long as the process.
 */
package com.rensavio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privano.BaseApplication;
import com.privano.alarm.AlarmMrg;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.di.component.AppComponent;
import com.tool.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application. It applies the stored server address, restores the reminder
 * alarms and holds the app-wide food-search history.
 */
public class TNBApplication extends BaseApplication {

    private static TNBApplication mInstance;

    private final AppComponent mAppComponent = new AppComponent() {
    };

    private List<String> historyModels;

    public static TNBApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
        ConfigUrlMrg.setHost(ConfigParams.getHostAdrr(this, ConfigUrlMrg.ADDRESS.get(0), true));
        AlarmMrg.getInstance().initInApplication(this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * The search history that FoodSearchFragment changes and saves under "historyModels"; it is
     * read back from there on first use after a start.
     */
    public List<String> getHistoryModels() {
        if (historyModels == null) {
            String json = SPUtils.getString(this, "historyModels");
            // The TypeToken carries the full list type to Gson, which erasure would otherwise
            // hide; callers share and change this one list instance.
            historyModels = TextUtils.isEmpty(json) ? new ArrayList<String>()
                    : new Gson().<List<String>>fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return historyModels;
    }
}
