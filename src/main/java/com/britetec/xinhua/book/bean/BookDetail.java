package com.britetec.xinhua.book.bean;

import com.britetec.xinhua.book.utils.UiUtil;

import java.io.Serializable;

/**
 * Every field here, the URL fields and defaultFengpiId included, is written by Java serialization.
 * No serialVersionUID is declared, so renaming or removing a field breaks reading streams written
 * with the earlier shape.
 */
public class BookDetail implements Serializable {
    /**
     * STOCK and stock are two separate fields because Java names are case-sensitive. setSTOCK(5)
     * leaves getStock() at 0, and the other way round, so read the one the data actually fills.
     */
    private int STOCK;

    public int getSTOCK() {
        return STOCK;
    }

    public void setSTOCK(int STOCK) {
        this.STOCK = STOCK;
    }

    /**
     * stock has no setter. Only deserialization or reflection can change it; otherwise it stays 0.
     */
    public int getStock() {
        return stock;
    }

    public int getDefaultFengpiId() {
        return defaultFengpiId;
    }

    /**
     * Set from UiUtil.getRandomFengpiId() once per constructed instance, with no setter. A
     * deserialized BookDetail keeps the stored value, because Java deserialization skips field
     * initializers of a Serializable class.
     */
    private int defaultFengpiId = UiUtil.getRandomFengpiId();
    private int stock;
    private String shareUrl;
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrlIntro() {
        return shareUrlIntro;
    }

    public void setShareUrlIntro(String shareUrlIntro) {
        this.shareUrlIntro = shareUrlIntro;
    }

    private String shareUrlIntro;
    /**
     * 版别
     */
    private String BB;
    /**
     * 版别名称
     */
    private String BBMC;

    private String bookDetailUrl;



    public String getBookDetailUrl() {
        return bookDetailUrl;
    }

    public void setBookDetailUrl(String bookDetailUrl) {
        this.bookDetailUrl = bookDetailUrl;
    }

    public String getBookPublishUrl() {
        return bookPublishUrl;
    }

    public void setBookPublishUrl(String bookPublishUrl) {
        this.bookPublishUrl = bookPublishUrl;
    }

    private String bookPublishUrl;


    /**
     * <p>
     * Field: CBNY
     */
    private double CBNY;

    /**
     * <p>
     * Field: DJ
     * COMMENT: 定价
     */
    private double DJ;

    /**
     * <p>
     * Field: FIRSTDHRQ
     * COMMENT: 首次到货日期
     */
    private String FIRSTDHRQ;

    /**
     * <p>
     * Field: FL
     */
    private String FL;

    /**
     * <p>
     * Field: FLMC
     */
    private String FLMC;

    /**
     * <p>
     * Field: ID
     */
    private String ID;

    /**
     * <p>
     * Field: IMG
     * 图片路径
     */
    private String IMG;

    /**
     * <p>
     * Field: ISBN
     */
    private String ISBN;

    /**
     * <p>
     * Field: LB
     */
    private String LB;

    /**
     * <p>
     * Field: LBMC
     */
    private String LBMC;

    /**
     * <p>
     * Field: PIC_LOCATION
     * 图片地址
     */
    private String PIC_LOCATION;

    /**
     * <p>
     * Field: SM
     * 书名
     */
    private String SM;

    /**
     * <p>
     * Field: TYPE
     */
    private int TYPE;

    /**
     * <p>
     * Field: XJ
     * 现价
     */
    private double XJ;

    /**
     * 正货促销
     */
    private String ZHCX;
    /**
     * 编著
     */
    private String BIANZH;
    /**
     * <p>
     * Field: HQ
     */
    private String HQ;

    /**
     * Gets the value of BB
     *
     * @return the value of BB
     */
    public String getBB() {
        return this.BB;
    }

    /**
     * Sets the value of BB
     *
     * @param argBB Value to assign to this.BB
     */
    public void setBB(String argBB) {
        this.BB = argBB;
    }

    /**
     * Gets the value of BBMC
     *
     * @return the value of BBMC
     */
    public String getBBMC() {
        return this.BBMC;
    }

    /**
     * Sets the value of BBMC
     *
     * @param argBBMC Value to assign to this.BBMC
     */
    public void setBBMC(String argBBMC) {
        this.BBMC = argBBMC;
    }

    /**
     * Gets the value of CBNY
     *
     * @return the value of CBNY
     */
    public double getCBNY() {
        return this.CBNY;
    }

    /**
     * Sets the value of CBNY
     *
     * @param argCBNY Value to assign to this.CBNY
     */
    public void setCBNY(double argCBNY) {
        this.CBNY = argCBNY;
    }

    /**
     * Gets the value of DJ
     *
     * @return the value of DJ
     */
    public double getDJ() {
        // DJ and XJ are separate doubles; nothing here derives one from the other or keeps XJ at
        // or below DJ. Subtracting them is inexact: 1.0 - 0.9 gives 0.09999999999999998, so round
        // before showing a difference.
        return this.DJ;
    }

    /**
     * Sets the value of DJ
     *
     * @param argDJ Value to assign to this.DJ
     */
    public void setDJ(double argDJ) {
        this.DJ = argDJ;
    }

    /**
     * Gets the value of FIRSTDHRQ
     *
     * @return the value of FIRSTDHRQ
     */
    public String getFIRSTDHRQ() {
        // FIRSTDHRQ and endTime are unparsed Strings. Comparing two of them orders them as text,
        // which matches time order only when both use the same fixed-width format.
        return this.FIRSTDHRQ;
    }

    /**
     * Sets the value of FIRSTDHRQ
     *
     * @param argFIRSTDHRQ Value to assign to this.FIRSTDHRQ
     */
    public void setFIRSTDHRQ(String argFIRSTDHRQ) {
        this.FIRSTDHRQ = argFIRSTDHRQ;
    }

    /**
     * Gets the value of FL
     *
     * @return the value of FL
     */
    public String getFL() {
        return this.FL;
    }

    /**
     * Sets the value of FL
     *
     * @param argFL Value to assign to this.FL
     */
    public void setFL(String argFL) {
        this.FL = argFL;
    }

    /**
     * Gets the value of FLMC
     *
     * @return the value of FLMC
     */
    public String getFLMC() {
        return this.FLMC;
    }

    /**
     * Sets the value of FLMC
     *
     * @param argFLMC Value to assign to this.FLMC
     */
    public void setFLMC(String argFLMC) {
        this.FLMC = argFLMC;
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
     * Gets the value of IMG
     *
     * @return the value of IMG
     */
    public String getIMG() {
        return this.IMG;
    }

    /**
     * Sets the value of IMG
     *
     * @param argIMG Value to assign to this.IMG
     */
    public void setIMG(String argIMG) {
        this.IMG = argIMG;
    }

    /**
     * Gets the value of ISBN
     *
     * @return the value of ISBN
     */
    public String getISBN() {
        return this.ISBN;
    }

    /**
     * Sets the value of ISBN
     *
     * @param argISBN Value to assign to this.ISBN
     */
    public void setISBN(String argISBN) {
        this.ISBN = argISBN;
    }

    /**
     * Gets the value of LB
     *
     * @return the value of LB
     */
    public String getLB() {
        return this.LB;
    }

    /**
     * Sets the value of LB
     *
     * @param argLB Value to assign to this.LB
     */
    public void setLB(String argLB) {
        this.LB = argLB;
    }

    /**
     * Gets the value of LBMC
     *
     * @return the value of LBMC
     */
    public String getLBMC() {
        return this.LBMC;
    }

    /**
     * Sets the value of LBMC
     *
     * @param argLBMC Value to assign to this.LBMC
     */
    public void setLBMC(String argLBMC) {
        this.LBMC = argLBMC;
    }

    /**
     * Gets the value of PIC_LOCATION
     *
     * @return the value of PIC_LOCATION
     */
    public String getPIC_LOCATION() {
        return this.PIC_LOCATION;
    }

    /**
     * Sets the value of PIC_LOCATION
     *
     * @param argPIC_LOCATION Value to assign to this.PIC_LOCATION
     */
    public void setPIC_LOCATION(String argPIC_LOCATION) {
        this.PIC_LOCATION = argPIC_LOCATION;
    }

    /**
     * Gets the value of SM
     *
     * @return the value of SM
     */
    public String getSM() {
        return this.SM;
    }

    /**
     * Sets the value of SM
     *
     * @param argSM Value to assign to this.SM
     */
    public void setSM(String argSM) {
        this.SM = argSM;
    }

    /**
     * Gets the value of TYPE
     *
     * @return the value of TYPE
     */
    public int getTYPE() {
        // TYPE is an int with no documented values; an unset TYPE reads 0, the same as a stored 0.
        return this.TYPE;
    }

    /**
     * Sets the value of TYPE
     *
     * @param argTYPE Value to assign to this.TYPE
     */
    public void setTYPE(int argTYPE) {
        this.TYPE = argTYPE;
    }

    /**
     * Gets the value of XJ
     *
     * @return the value of XJ
     */
    public double getXJ() {
        return this.XJ;
    }

    /**
     * Sets the value of XJ
     *
     * @param argXJ Value to assign to this.XJ
     */
    public void setXJ(double argXJ) {
        this.XJ = argXJ;
    }

    /**
     * Gets the value of ZHCX
     *
     * @return the value of ZHCX
     */
    public String getZHCX() {
        return this.ZHCX;
    }

    /**
     * Sets the value of ZHCX
     *
     * @param argZHCX Value to assign to this.ZHCX
     */
    public void setZHCX(String argZHCX) {
        this.ZHCX = argZHCX;
    }

    /**
     * Gets the value of BIANZH
     *
     * @return the value of BIANZH
     */
    public String getBIANZH() {
        return this.BIANZH;
    }

    /**
     * Sets the value of BIANZH
     *
     * @param argBIANZH Value to assign to this.BIANZH
     */
    public void setBIANZH(String argBIANZH) {
        this.BIANZH = argBIANZH;
    }

    /**
     * Gets the value of HQ
     *
     * @return the value of HQ
     */
    public String getHQ() {
        return this.HQ;
    }

    /**
     * Sets the value of HQ
     *
     * @param argHQ Value to assign to this.HQ
     */
    public void setHQ(String argHQ) {
        this.HQ = argHQ;
    }

    private int num;

    public int getNum() {
        // num and saleNum are independent counters with no bounds check; nothing keeps saleNum
        // within num.
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int saleNum;

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
