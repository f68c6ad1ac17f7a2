/*
 * Callback that receives the data item of a clicked filter row.
 */
package com.sobot.dropmenu.interfaces;

/**
 * 条目的点击事件
 */
public interface OnFilterItemClickListener<DATA> {
	void onItemClick(DATA item);
}
