package cn.garmevio.photo.data.model.message.list;

public class MsgInfo {
}
