/*
 * Serializable page of followed users: a list of PocoCenterUserBean entries plus a hasMore flag, a
 * message and an int code, filled by setters or by the four-argument constructor.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class PocoCenterUserSet implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private boolean hasMore; //  是否有更多
    
    private String msg;
   
    /**
     * An int, left at 0 until it is set.
     */
    private int code;
    
    /**
     * Null until set; toString prints each bean through its own toString.
     */
    private ArrayList<PocoCenterUserBean> list ;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<PocoCenterUserBean> getList() {
        return list;
    }

    public void setList(ArrayList<PocoCenterUserBean> list) {
        this.list = list;
    }

    public PocoCenterUserSet() {
        
    }

    /**
     * Keeps the given list reference, so later changes to that list appear in this set.
     */
    public PocoCenterUserSet(boolean hasMore, String msg, int code, ArrayList<PocoCenterUserBean> list) {
        super();
        this.hasMore = hasMore;
        this.msg = msg;
        this.code = code;
        this.list = list;
    }

    @Override
    public String toString() {
        return "PocoCenterUserSet [hasMore=" + hasMore + ", msg=" + msg + ", code=" + code + ", list=" + list + "]";
    }
    
}
