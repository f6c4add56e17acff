package callbacks;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

/**
 * Default header creators for SmartRefreshLayout, installed when TvCasterApp loads.
 */
public final class RefreshHeaderCreators {
    /** Gives every refresh layout the classic arrow-and-text header. */
    public static final DefaultRefreshHeaderCreator classicHeader = (context, layout) -> new ClassicsHeader(context);
}
