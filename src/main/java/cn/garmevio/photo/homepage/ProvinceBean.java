/*
 * Holds one province's numeric id and name; EditAddressProvinceActivity sends the id on to the
 * city picker.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * One province.
 */
public class ProvinceBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
