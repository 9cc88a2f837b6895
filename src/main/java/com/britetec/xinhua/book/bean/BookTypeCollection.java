package com.britetec.xinhua.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All three lists start null and are never defaulted, so callers must check for null as well as
 * empty. Serializing this object needs every List implementation it holds to be Serializable, or
 * writeObject throws NotSerializableException.
 */
public class BookTypeCollection implements Serializable{

	private List<BookType> allTypeList;

	private List<BookType> hotTypeList;

	private List<BookType> tjTypeList;

	public List<BookType> getAllTypeList() {
		return allTypeList;
	}

	public void setAllTypeList(List<BookType> allTypeList) {
		this.allTypeList = allTypeList;
	}

	public List<BookType> getHotTypeList() {
		return hotTypeList;
	}

	public void setHotTypeList(List<BookType> hotTypeList) {
		this.hotTypeList = hotTypeList;
	}

	public List<BookType> getTjTypeList() {
		return tjTypeList;
	}

	public void setTjTypeList(List<BookType> tjTypeList) {
		this.tjTypeList = tjTypeList;
	}

	/**
	 * Static nested, so a BookType holds no reference to an enclosing BookTypeCollection and
	 * serializes on its own. It forms a tree through secTypeList, where each node may hold
	 * children of the same type with no depth limit. Recursive walks over it rely on the data
	 * being acyclic.
	 */
	public static class BookType implements Serializable{

		private List<BookType> secTypeList;

		public List<BookType> getSecTypeList() {
			return secTypeList;
		}

		public void setSecTypeList(List<BookType> secTypeList) {
			this.secTypeList = secTypeList;
		}

		/**
		 * <p>
		 * Field: ERP_TYPE_ID
		 * COMMENT: 仓库分类
		 */
		private String ERP_TYPE_ID;

		/**
		 * <p>Field: GRADE</p>
		 * <p>COMMENT: 级别</p>
		 */
		private int GRADE;

		/**
		 * <p>Field: ID</p>
		 */
		private String ID;

		/**
		 * <p>Field: IMAGE</p>
		 */
		private String IMAGE;

		/**
		 * <p>Field: IS_HOT</p>
		 * <p>COMMENT: 是否热门类型，0：否，1：是</p>
		 */
		private int IS_HOT;

		/**
		 * <p>Field: IS_REC</p>
		 * <p>COMMENT: 是否推荐</p>
		 */
		private int IS_REC;

		/**
		 * <p>Field: NAME</p>
		 * <p>COMMENT: 名称</p>
		 */
		private String NAME;

		/**
		 * <p>Field: PARENT_ID</p>
		 * <p>COMMENT: 父级ID</p>
		 */
		private String PARENT_ID;

		/**
		 * <p>Field: SORT</p>
		 * <p>COMMENT: 排序号</p>
		 */
		private String SORT;

		/**
		 * <p>Field: STATE</p>
		 * <p>COMMENT: 状态（0：不使用，1：使用）</p>
		 */
		private String STATE;

		/**
		 * Gets the value of ERP_TYPE_ID
		 *
		 * @return the value of ERP_TYPE_ID
		 */
		public String getERP_TYPE_ID() {
			return this.ERP_TYPE_ID;
		}

		/**
		 * Sets the value of ERP_TYPE_ID
		 *
		 * @param argERP_TYPE_ID Value to assign to this.ERP_TYPE_ID
		 */
		public void setERP_TYPE_ID(String argERP_TYPE_ID) {
			this.ERP_TYPE_ID = argERP_TYPE_ID;
		}

		/**
		 * Gets the value of GRADE
		 *
		 * @return the value of GRADE
		 */
		public int getGRADE() {
			return this.GRADE;
		}

		/**
		 * Sets the value of GRADE
		 *
		 * @param argGRADE Value to assign to this.GRADE
		 */
		public void setGRADE(int argGRADE) {
			this.GRADE = argGRADE;
		}

		/**
		 * Gets the value of ID
		 *
		 * @return the value of ID
		 */
		public String getID() {
			return this.ID;
		}

		/**
		 * Sets the value of ID
		 *
		 * @param argID Value to assign to this.ID
		 */
		public void setID(String argID) {
			this.ID = argID;
		}

		/**
		 * Gets the value of IMAGE
		 *
		 * @return the value of IMAGE
		 */
		public String getIMAGE() {
			return this.IMAGE;
		}

		/**
		 * Sets the value of IMAGE
		 *
		 * @param argIMAGE Value to assign to this.IMAGE
		 */
		public void setIMAGE(String argIMAGE) {
			this.IMAGE = argIMAGE;
		}

		/**
		 * Gets the value of IS_HOT
		 *
		 * @return the value of IS_HOT
		 */
		public int getIS_HOT() {
			return this.IS_HOT;
		}

		/**
		 * Sets the value of IS_HOT
		 *
		 * @param argIS_HOT Value to assign to this.IS_HOT
		 */
		public void setIS_HOT(int argIS_HOT) {
			this.IS_HOT = argIS_HOT;
		}

		/**
		 * Gets the value of IS_REC
		 *
		 * @return the value of IS_REC
		 */
		public int getIS_REC() {
			return this.IS_REC;
		}

		/**
		 * Sets the value of IS_REC
		 *
		 * @param argIS_REC Value to assign to this.IS_REC
		 */
		public void setIS_REC(int argIS_REC) {
			this.IS_REC = argIS_REC;
		}

		/**
		 * Gets the value of NAME
		 *
		 * @return the value of NAME
		 */
		public String getNAME() {
			return this.NAME;
		}

		/**
		 * Sets the value of NAME
		 *
		 * @param argNAME Value to assign to this.NAME
		 */
		public void setNAME(String argNAME) {
			this.NAME = argNAME;
		}

		/**
		 * Gets the value of PARENT_ID
		 *
		 * @return the value of PARENT_ID
		 */
		public String getPARENT_ID() {
			return this.PARENT_ID;
		}

		/**
		 * Sets the value of PARENT_ID
		 *
		 * @param argPARENT_ID Value to assign to this.PARENT_ID
		 */
		public void setPARENT_ID(String argPARENT_ID) {
			this.PARENT_ID = argPARENT_ID;
		}

		/**
		 * Gets the value of SORT
		 *
		 * @return the value of SORT
		 */
		public String getSORT() {
			// SORT is a String, so ordering by it directly is textual: "10" sorts before "9".
			// Parse it to a number for numeric order, and handle null or non-numeric values when
			// doing so.
			return this.SORT;
		}

		/**
		 * Sets the value of SORT
		 *
		 * @param argSORT Value to assign to this.SORT
		 */
		public void setSORT(String argSORT) {
			this.SORT = argSORT;
		}

		/**
		 * Gets the value of STATE
		 *
		 * @return the value of STATE
		 */
		public String getSTATE() {
			// STATE is a String here, not an int as in the other beans, so compare it with "1",
			// not 1.
			return this.STATE;
		}

		/**
		 * Sets the value of STATE
		 *
		 * @param argSTATE Value to assign to this.STATE
		 */
		public void setSTATE(String argSTATE) {
			this.STATE = argSTATE;
		}
	}
}
