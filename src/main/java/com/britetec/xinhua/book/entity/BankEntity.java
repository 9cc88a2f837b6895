/*
 * Holds one bank card's details as public string fields that all start empty, and toString joins
 * only the card number and bank name with no separator.
 */
package com.britetec.xinhua.book.entity;

/**
 * 银行信息
 */
public class BankEntity {

    public String bankcardNumber = "";

    public String bankcardBankName = "";

    public String bankcardBandIdentificationNumber = "";

    public String bankcardCardName = "";

    public String bankcardCardType = "";

    @Override
    public String toString() {
        return bankcardNumber + bankcardBankName;
    }
}
