package cn.garmevio.photo.data.model.message.poco;

public class PocoMsgInfo {
}
