package app.voice.ui;

/**
 * 标记接口
 */
public interface MarkerInterface {
}
