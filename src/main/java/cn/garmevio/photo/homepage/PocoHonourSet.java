/*
 * Serializable honour data for one user: a nickname, a list of MediaBean awards kept in the field
 * medisa, a CreditBean holding credit totals, and a code and a message. These are set together by
 * the five-argument constructor or one by one through setters.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class PocoHonourSet implements Serializable{

    /**
     * poco 荣耀数据 bean
     */
    private static final long serialVersionUID = 1L;
    
    private String nickName; // 用户昵称
    
    private ArrayList<MediaBean> medisa ; // 获奖列表
    
    /**
     * Null until set, in which case toString prints credits=null rather than the CreditBean text.
     */
    private CreditBean credits; // 积分bean
    
    private int code;
    
    private String msg;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ArrayList<MediaBean> getMedisa() {
        return medisa;
    }

    public void setMedisa(ArrayList<MediaBean> medisa) {
        this.medisa = medisa;
    }

    public CreditBean getCredits() {
        return credits;
    }

    public void setCredits(CreditBean credits) {
        this.credits = credits;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the list and CreditBean references as given, without copies.
     */
    public PocoHonourSet(String nickName, ArrayList<MediaBean> medisa, CreditBean credits, int code, String msg) {
        super();
        this.nickName = nickName;
        this.medisa = medisa;
        this.credits = credits;
        this.code = code;
        this.msg = msg;
    }
    /**
     * Leaves code at 0 and every reference field null.
     */
    public PocoHonourSet() {

    }

    @Override
    public String toString() {
        return "PocoHonourSet [nickName=" + nickName + ", medisa=" + medisa + ", credits=" + credits + ", code=" + code + ", msg=" + msg + "]";
    }

}
