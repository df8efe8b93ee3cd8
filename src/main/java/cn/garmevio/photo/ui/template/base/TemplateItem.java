/*
 * Base for one module of a template page, which creates and binds its own ViewHolder type so a
 * page adapter can delegate both steps.
 */
package cn.garmevio.photo.ui.template.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 模板页面中的一个模块：自己创建并绑定它的 ViewHolder
 */
public abstract class TemplateItem<VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);
}
