package cn.garmevio.photo.data.model.message.remind;

public class RemindInfo {
}
