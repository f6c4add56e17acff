/*
 * Type token capturing WebDateBean, so cached JSON can be parsed back into it.
 */
package app.media2;

import com.ralvivik.common.bean.WebDateBean;

import app.typetoken.TypeToken;

public class WebDateToken extends TypeToken<WebDateBean> {
    public WebDateToken(final WebDataHolder webDataHolder) {
        super();
    }
}
