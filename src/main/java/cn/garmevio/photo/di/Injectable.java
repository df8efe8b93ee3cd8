package cn.garmevio.photo.di;

/**
 * Marks a fragment that is injected when it is created (see MyApplication's lifecycle callbacks).
 */
public interface Injectable {
}
