package com.norriria.usrcck.model;

/**
 * Stand-in (stubs/) for the 97 channel SDK's order: the amount is in yuan.
 */
public class OrderInfo {
    public String cpOrderID;
    public String goodsID;
    public String goodsName;
    public String goodsDesc;
    public String extrasParams;
    public double amount;
    public int count;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
