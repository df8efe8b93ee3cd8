package cn.garmevio.photo.data.event;

/**
 * Posted when a phone number has been bound.
 */
public class BindPhoneEvent {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
