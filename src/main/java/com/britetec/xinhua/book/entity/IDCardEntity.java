/*
 * Holds the values read from an identity card as public strings that all start empty. toString
 * joins name, validity, authority, sex and validity again with no separators, so cardValidity
 * appears twice in the result.
 */
package com.britetec.xinhua.book.entity;

/**
 * 身份证识别出来的信息
 */
public class IDCardEntity {

    public String cardImage = "";

    public String cardName = "";

    public String cardSex = "";

    public String cardFace = "";

    public String cardNation = "";

    public String cardDate = "";

    public String cardYear = "";

    public String cardMonth = "";

    public String cardDay = "";

    public String cardAddress = "";

    public String cardID = "";

    public String cardOrientation = "";

    public String cardAuthority = "";

    public String cardValidity = "";


    @Override
    public String toString() {
        return cardName + cardValidity + cardAuthority + cardSex + cardValidity;
    }
}
