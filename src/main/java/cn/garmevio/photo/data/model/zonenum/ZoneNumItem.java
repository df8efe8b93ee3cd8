package cn.garmevio.photo.data.model.zonenum;

public class ZoneNumItem {
}
