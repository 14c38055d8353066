/*
 * Gives the web fragment a static factory that ignores showShare and passes title and url to
 * WebNewFrag's init, whose argument order puts title before url.
 */
package com.rensavio.category.knowledge.webBook;

import com.rensavio.assess.web.WebNewFrag;

/**
 * An article page (diet guide, drug news, knowledge) in the app's web screen.
 */
public class BookIndexRootFragment extends WebNewFrag {

    /**
     * @param showShare every caller passes false; this screen has no share button
     */
    public static BookIndexRootFragment newInstance(boolean showShare, String url, String title) {
        return init(new BookIndexRootFragment(), title, url);
    }
}
