/*
 * Declares a single request method taking one boolean flag named startLoad.
 */
package cn.garmevio.photo.base.common;

/**
 * 网络请求接口
 */
public interface INetRequest {

    void requestData(boolean startLoad);
}
