/*
 * Inflates a layout resource against a parent ViewGroup, so the view gets the parent's context and
 * layout params but stays unattached; the caller must add it to a hierarchy itself.
 */
package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.AppUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 视图扩展函数工具类
 * 提供ViewGroup相关的扩展函数
 */
public final class ViewInflater {

    /**
     * 扩展函数：将指定ViewGroup以不附加到根节点的方式膨胀（inflate）布局
     *
     * @param parent 父容器ViewGroup，提供上下文和布局参数
     * @param layoutResId 目标布局的资源ID
     * @return 膨胀后的布局View
     * @note 不直接将膨胀的View添加到ViewGroup中，需手动管理其后续附加/布局生命周期
     */
    @NotNull
    public static final View getItemView(@NotNull ViewGroup parent, int layoutResId) {
        // 使用LayoutInflater从容器上下文膨胀布局，false表示不绑定到根视图
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        AppUtils.checkNotNullWithSuffix(view, "from(this.context).infla\u2026layoutResId, this, false)");
        return view;
    }
}
