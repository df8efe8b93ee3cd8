/*
 * Counts the processors once, when the class loads; the value stays fixed after that.
 */
package cn.garmevio.photo.base.imageload.conf;

/**
 * Image pipeline constants.
 */
public class Const {

    public static final int NUMBER_OF_PROCESSORS = Runtime.getRuntime().availableProcessors();
}
