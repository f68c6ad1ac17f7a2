/*
 * Serializable record for one selectable field item. It holds its ids, display text and values,
 * and a list of nested Item entries that have the same fields and can nest further.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class ResultItemModel implements Serializable {
		private static final long serialVersionUID = 1L;
		private boolean					  checked;
		private String					  fieldId;
		private int					  fieldType;
		private String					  fieldVariable;
		private String					  id;
		private String					  itemValue;
		private List<Item>				  items;
		private String					  pid;
		private String					  text;
		private String					  title;
		private String					  value;
		
		/**
		 * As a non-static inner class, each Item holds a reference to an enclosing instance and
		 * needs one to be created.
		 */
		public class Item implements Serializable{
			private boolean					  checked;
			private String					  fieldId;//扩展信息模板ID
			private String					  fieldType;
			private String					  fieldVariable;
			private String					  id;
			private String					  itemValue;
			private List<Item>				  items;
			private String					  pid;
			private String					  text;
			private String					  title;
			private String					  value;
		
		}
		
	}
