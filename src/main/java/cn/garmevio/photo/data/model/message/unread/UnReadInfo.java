package cn.garmevio.photo.data.model.message.unread;

public class UnReadInfo {
}
