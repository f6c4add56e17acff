/*
 * Holds the latest web data document and a list of browser tabs. The tab list starts empty and is
 * never reassigned.
 */
package app.media2;

import com.ralvivik.common.bean.BrowserTabBean;
import com.ralvivik.common.bean.WebDateBean;

import java.util.ArrayList;
import java.util.List;

import app.base.PlayerConfig;

public class WebDataHolder extends PlayerConfig
{
    public WebDateBean webData;
    public final List<BrowserTabBean> tabs;

    public WebDataHolder() {
        super();
        this.tabs = new ArrayList<BrowserTabBean>();
    }
}
