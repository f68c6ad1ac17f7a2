/*
 * Holds one record of a visitor's trail as plain fields with getters and setters, plus a nested
 * VisitMsgBean. Records are ordered by udatetime, so a sorted list runs from the largest timestamp
 * to the smallest. compareTo parses udatetime on every call, so each record that takes part in a
 * sort needs that field to hold a decimal long.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class VisitTrailModel implements Serializable ,Comparable<VisitTrailModel>{

	/**
	 * Lists every field in declaration order. String fields are wrapped in quotes, so a null
	 * string prints as 'null', while visitMsg is appended through its own toString.
	 */
	@Override
	public String toString() {
		return "VisitTrailModel{" +
				"cid='" + cid + '\'' +
				", companyId='" + companyId + '\'' +
				", curAbstract='" + curAbstract + '\'' +
				", curTags='" + curTags + '\'' +
				", curThumbnail='" + curThumbnail + '\'' +
				", curVisitTitle='" + curVisitTitle + '\'' +
				", curVisitUrl='" + curVisitUrl + '\'' +
				", lang='" + lang + '\'' +
				", preAbstract='" + preAbstract + '\'' +
				", preTags='" + preTags + '\'' +
				", preThumbnail='" + preThumbnail + '\'' +
				", preVisitTitle='" + preVisitTitle + '\'' +
				", preVisitUrl='" + preVisitUrl + '\'' +
				", rowkey='" + rowkey + '\'' +
				", searchSource='" + searchSource + '\'' +
				", udatetime='" + udatetime + '\'' +
				", uid='" + uid + '\'' +
				", visitSourceType='" + visitSourceType + '\'' +
				", visitMsg=" + visitMsg +
				'}';
	}

	private String cid;
	private String companyId;
	private String curAbstract;
	private String curTags;
	private String curThumbnail;
	private String curVisitTitle;
	private String curVisitUrl;
	private String lang;
	/**
	 * The pre- fields mirror the cur- fields one for one: abstract, tags, thumbnail, title and
	 * URL.
	 */
	private String preAbstract;
	private String preTags;
	private String preThumbnail;
	private String preVisitTitle;
	private String preVisitUrl;
	private String rowkey;
	private String searchSource;
	/**
	 * Kept as text but read as a long by compareTo. Long.parseLong throws NumberFormatException
	 * for null, empty or non-digit values, which aborts any sort that compares this record.
	 */
	private String udatetime;
	private String uid;
	private String visitSourceType;
	/**
	 * Java serialization of this record only succeeds if VisitMsgBean is Serializable as well.
	 */
	private VisitMsgBean visitMsg;

	public VisitMsgBean getVisitMsg() {
		return visitMsg;
	}

	public void setVisitMsg(VisitMsgBean visitMsg) {
		this.visitMsg = visitMsg;
	}

	public String getVisitSourceType() {
		return visitSourceType;
	}

	public void setVisitSourceType(String visitSourceType) {
		this.visitSourceType = visitSourceType;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCurAbstract() {
		return curAbstract;
	}

	public void setCurAbstract(String curAbstract) {
		this.curAbstract = curAbstract;
	}

	public String getCurTags() {
		return curTags;
	}

	public void setCurTags(String curTags) {
		this.curTags = curTags;
	}

	public String getCurThumbnail() {
		return curThumbnail;
	}

	public void setCurThumbnail(String curThumbnail) {
		this.curThumbnail = curThumbnail;
	}

	public String getCurVisitTitle() {
		return curVisitTitle;
	}

	public void setCurVisitTitle(String curVisitTitle) {
		this.curVisitTitle = curVisitTitle;
	}

	public String getCurVisitUrl() {
		return curVisitUrl;
	}

	public void setCurVisitUrl(String curVisitUrl) {
		this.curVisitUrl = curVisitUrl;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getPreAbstract() {
		return preAbstract;
	}

	public void setPreAbstract(String preAbstract) {
		this.preAbstract = preAbstract;
	}

	public String getPreTags() {
		return preTags;
	}

	public void setPreTags(String preTags) {
		this.preTags = preTags;
	}

	public String getPreThumbnail() {
		return preThumbnail;
	}

	public void setPreThumbnail(String preThumbnail) {
		this.preThumbnail = preThumbnail;
	}

	public String getPreVisitTitle() {
		return preVisitTitle;
	}

	public void setPreVisitTitle(String preVisitTitle) {
		this.preVisitTitle = preVisitTitle;
	}

	public String getPreVisitUrl() {
		return preVisitUrl;
	}

	public void setPreVisitUrl(String preVisitUrl) {
		this.preVisitUrl = preVisitUrl;
	}

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getSearchSource() {
		return searchSource;
	}

	public void setSearchSource(String searchSource) {
		this.searchSource = searchSource;
	}

	public String getUdatetime() {
		return udatetime;
	}

	public void setUdatetime(String udatetime) {
		this.udatetime = udatetime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Orders newest first because the difference is another minus this. With this=100 and
	 * another=200, tmp is 100 and the result is 1, which places this after another. The sign is
	 * mapped to -1, 0 or 1 instead of being cast to int, because casting the long difference could
	 * drop its high bits and flip the sign.
	 */
	@Override
	public int compareTo(VisitTrailModel another) {

		long tmp = Long.parseLong(another.getUdatetime()) -
				Long.parseLong(this.getUdatetime());
		if (tmp > 0){
			return 1;
		}else if (tmp == 0){
			return 0;
		}else{
			return -1;
		}
	}
}
