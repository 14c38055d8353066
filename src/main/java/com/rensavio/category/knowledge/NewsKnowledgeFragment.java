/*
 * Ignores the bundle it is launched with and instead hands the web page a fixed title and the
 * knowledge path under ConfigUrlMrg.HOST.
 */
package com.rensavio.category.knowledge;

import android.os.Bundle;

import com.rensavio.category.knowledge.webBook.BookIndexRootFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;

/**
 * Diabetes knowledge: the server's article index, each article a page of it.
 */
public class NewsKnowledgeFragment extends BookIndexRootFragment {

    @Override
    public void onLaunch(Bundle bundle) {
        Bundle page = new Bundle();
        page.putString("title", "糖尿病知识");
        page.putString("url", ConfigUrlMrg.HOST + "knowledge/");
        super.onLaunch(page);
    }
}
