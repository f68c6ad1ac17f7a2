/*
 * Splits ViewGroupModel entries into a shown list and a hidden list. Both lists start null, and
 * each getter returns the same reference that was set.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class ViewGroupListModel implements Serializable {

	private List<ViewGroupModel> showViewList;
	private List<ViewGroupModel> hideViewsList;

	public List<ViewGroupModel> getShowViewList() {
		return showViewList;
	}
	public void setShowViewList(List<ViewGroupModel> showViewList) {
		this.showViewList = showViewList;
	}
	public List<ViewGroupModel> getHideViewsList() {
		return hideViewsList;
	}

	public void setHideViewsList(List<ViewGroupModel> hideViewsList) {
		this.hideViewsList = hideViewsList;
	}

}
