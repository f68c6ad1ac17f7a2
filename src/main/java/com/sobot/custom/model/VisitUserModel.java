/*
 * Carries one page of online users. visitSize and countPage are plain ints that default to 0, and
 * users stays null until set. Nothing here ties the two counts to the size of the list.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 *	在线用户列表
 */
public class VisitUserModel implements Serializable{
	private int visitSize;
	private int countPage;
	private List<VisitUser> users;
	public int getVisitSize() {
		return visitSize;
	}
	public void setVisitSize(int visitSize) {
		this.visitSize = visitSize;
	}
	public int getCountPage() {
		return countPage;
	}
	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}
	public List<VisitUser> getUsers() {
		return users;
	}
	public void setUsers(List<VisitUser> users) {
		this.users = users;
	}
}
